package com.bralevo.gameplatform.event.freespinbonus;

import com.google.gson.Gson;

/**
 * Fired when a free spins round of the game ends; carries the free spins left.
 */
public class StopGameFreeSpinsBonusEvent {

    private final long freeSpinsRemaining;

    public StopGameFreeSpinsBonusEvent(long freeSpinsRemaining) {
        this.freeSpinsRemaining = freeSpinsRemaining;
    }

    /**
     * Reads the count from the game's GameStopFSBRequest JSON; a missing count reads as 0.
     */
    public StopGameFreeSpinsBonusEvent(String args) {
        this(new Gson().fromJson(args, Response.class).freeSpinsCount);
    }

    public long getFreeSpinsRemaining() {
        return freeSpinsRemaining;
    }

    private static class Response {
        private long freeSpinsCount;
    }
}
