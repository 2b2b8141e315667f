package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform changes the number of spins left in the free spins bonus.
 */
public class UpdateFreeSpinsBonusEvent extends Event {

    protected final int freeSpinsCount;

    public UpdateFreeSpinsBonusEvent(int freeSpinsCount) {
        this.freeSpinsCount = freeSpinsCount;
    }

    public int getFreeSpinsCount() {
        return freeSpinsCount;
    }
}
