package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * Autoplay: the reels spin by themselves for the number of spins the player chose.
 */
public class AutoplayMode extends ReelsSpinMode {

    public static final String NAME = "autoplay";

    public AutoplayMode() {
        setName(NAME);
    }
}
