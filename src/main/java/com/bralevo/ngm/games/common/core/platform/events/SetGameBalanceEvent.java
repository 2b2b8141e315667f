/*
 * An event that hands its handlers a balance amount, boxed as a Long that may be null.
 */
package com.bralevo.ngm.games.common.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class SetGameBalanceEvent extends Event {

    protected final Long amount;

    public SetGameBalanceEvent(Long amount) {
        this.amount = amount;
    }

    public Long getAmount() {
        return amount;
    }
}
