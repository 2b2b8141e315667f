package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform sets the player's balance, in cents.
 */
public class SetGameBalanceEvent extends Event {

    protected final Long amount;

    public SetGameBalanceEvent(Long amount) {
        this.amount = amount;
    }

    public Long getAmount() {
        return amount;
    }
}
