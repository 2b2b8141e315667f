package com.bralevo.gameplatform.event;

/**
 * Posted when the game reports a jackpot win; carries the win in cents.
 */
public class GameJackpotWonEvent {

    private final long balanceChange;

    public GameJackpotWonEvent(long balanceChange) {
        this.balanceChange = balanceChange;
    }

    public long getBalanceChange() {
        return balanceChange;
    }
}
