package com.bralevo.gameplatform.event.freespinbonus;

/**
 * Posted with the game's settings: whether the game runs a free spins bonus.
 */
public class FreeSpinsBonusActiveEvent {

    private final boolean active;

    public FreeSpinsBonusActiveEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
