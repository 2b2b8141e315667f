package com.bralevo.ngm.games.common4.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The bet would go over the maximum bet of the game.
 */
public class BetLimitExceededEvent extends Event {

    protected final long maxLimit;

    public BetLimitExceededEvent(long maxLimit) {
        this.maxLimit = maxLimit;
    }

    public long getMaxLimit() {
        return maxLimit;
    }
}
