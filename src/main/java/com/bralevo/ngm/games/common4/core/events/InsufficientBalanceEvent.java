package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player's balance does not cover a bet.
 */
public class InsufficientBalanceEvent extends Event {

    protected final long bet;

    public InsufficientBalanceEvent(long bet) {
        this.bet = bet;
    }

    public long getBet() {
        return bet;
    }
}
