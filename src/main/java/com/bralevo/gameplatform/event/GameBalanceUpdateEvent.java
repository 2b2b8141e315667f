package com.bralevo.gameplatform.event;

/**
 * Posted with the balance the game now shows, in cents.
 */
public class GameBalanceUpdateEvent {

    private final long balanceInCents;

    public GameBalanceUpdateEvent(long balanceInCents) {
        this.balanceInCents = balanceInCents;
    }

    public long getBalanceInCents() {
        return balanceInCents;
    }
}
