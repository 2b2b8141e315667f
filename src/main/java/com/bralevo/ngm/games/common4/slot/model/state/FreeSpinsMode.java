package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.slot.model.config.FreeSpinsFeature;

/**
 * Free spins: spins that cost nothing, their wins multiplied by the feature's win multiplier.
 */
public class FreeSpinsMode extends ReelsSpinFeatureMode {

    public static final String NAME = "free-spins";

    public FreeSpinsMode() {
        setName(NAME);
    }

    @Override
    public float getWinMultiplier() {
        return feature instanceof FreeSpinsFeature ? ((FreeSpinsFeature) feature).getWinMultiplier() : 1f;
    }
}
