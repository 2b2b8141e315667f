/*
 * Immutable holder for five limit values, all stored as long: loss, bets and wins arrive as long,
 * while time and notice arrive as Integer and are widened in the constructor.
 */
package com.bralevo.gameplatform.event.regulation;

/**
 * @Description fired when have to set Spain Regulations limits
 */
public class SetSpainRegulationsLimitsEvent {

    public SetSpainRegulationsLimitsEvent( long loss, Integer time, Integer notice, long bets, long wins ) {
        this.loss = loss;
        this.bets = bets;
        this.wins = wins;
        // time and notice must be non-null, because intValue() is called on them; a value such as
        // 30 is stored as 30L.
        this.time = Long.valueOf( time.intValue() );
        this.notice = Long.valueOf( notice.intValue() );
    }

    public long getLoss() {
        return loss;
    }

    public long getTime() {
        return time;
    }

    public long getNotice() {
        return notice;
    }

    public long getBets() {
        return bets;
    }

    public long getWins() {
        return wins;
    }

    private final long loss;
    private final long bets;
    private final long wins;
    private final long time;
    private final long notice;

}
