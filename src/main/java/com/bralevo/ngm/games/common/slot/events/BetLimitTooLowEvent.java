package com.bralevo.ngm.games.common.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The bet would go under the minimum bet of the game.
 */
public class BetLimitTooLowEvent extends Event {

    protected final long minLimit;

    public BetLimitTooLowEvent(long minLimit) {
        this.minLimit = minLimit;
    }

    public long getMinLimit() {
        return minLimit;
    }
}
