package com.bralevo.gameplatform.event.freespinbonus;

/**
 * Posted when the number of free spins of the bonus changes.
 */
public class FreeSpinsBonusUpdateEvent {

    private final long freeSpinsCount;

    public FreeSpinsBonusUpdateEvent(long freeSpinsCount) {
        this.freeSpinsCount = freeSpinsCount;
    }

    public long getFreeSpinsCount() {
        return freeSpinsCount;
    }
}
