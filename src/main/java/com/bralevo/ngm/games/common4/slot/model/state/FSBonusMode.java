package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * A free spins bonus the platform gives the player: spins at a fixed bet, paid for by the casino.
 */
public class FSBonusMode extends ReelsSpinFeatureMode {

    public static final String NAME = "fsb";

    public FSBonusMode() {
        setName(NAME);
    }
}
