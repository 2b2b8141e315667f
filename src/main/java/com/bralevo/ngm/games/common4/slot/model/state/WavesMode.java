package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * Waves: the reels spin again after each winning spin, one wave a spin.
 */
public class WavesMode extends ReelsSpinFeatureMode {

    public static final String NAME = "waves";

    public WavesMode() {
        setName(NAME);
    }
}
