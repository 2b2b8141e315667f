package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform starts a free spins bonus with the given number of spins.
 */
public class StartFreeSpinsBonusEvent extends Event {

    protected final int freeSpinsCount;

    public StartFreeSpinsBonusEvent(int freeSpinsCount) {
        this.freeSpinsCount = freeSpinsCount;
    }

    public int getFreeSpinsCount() {
        return freeSpinsCount;
    }
}
