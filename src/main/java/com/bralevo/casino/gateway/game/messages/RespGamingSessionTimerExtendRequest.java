/*
 * Asks to extend the responsible gaming session timer by a number of minutes, held as an int,
 * under the session timer extend request id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Extends the session timer by some minutes.
 */
public class RespGamingSessionTimerExtendRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRespGamingSessionTimerExtendRequest.getId();

    /**
     * 0 when built without arguments until set. No range check is made here, so a negative or zero
     * value is stored as given.
     */
    private int minutes;

    public RespGamingSessionTimerExtendRequest() {
        super(ID);
    }

    public RespGamingSessionTimerExtendRequest(int minutes) {
        super(ID);
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public String toString() {
        // Prints the minutes, then the parent's text.
        return "RespGamingSessionTimerExtendRequest [minutes=" + minutes + ", " + super.toString() + "]";
    }
}
