/*
 * Event carrying one long bet amount, fixed at construction and read through getBet.
 */
package com.bralevo.ngm.games.common.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class InsufficientBalanceEvent extends Event {

    protected final long bet;

    public InsufficientBalanceEvent(long bet) {
        this.bet = bet;
    }

    public long getBet() {
        return bet;
    }
}
