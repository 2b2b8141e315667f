package com.bralevo.gameplatform.event.regulation;

/**
 * Fired when a bet or a win changes the balance in the game; negative for a bet.
 */
public class GameBalanceChangeEvent {

    private final long balanceChangeInCents;

    public GameBalanceChangeEvent(long balanceChangeInCents) {
        this.balanceChangeInCents = balanceChangeInCents;
    }

    public long getBalanceChangeInCents() {
        return balanceChangeInCents;
    }
}
