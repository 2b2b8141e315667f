package com.bralevo.ngm.games.common.table.roulette.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform answered the insufficient balance request.
 */
public class InsufficientBalanceResponseEvent extends Event {

    protected final String response;

    public InsufficientBalanceResponseEvent(String response) {
        this.response = response;
    }
}
