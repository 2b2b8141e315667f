package com.bralevo.ngm.games.common.slot.model.config;

import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot configuration: the maths (paylines or ways), the paylines as the row of each reel they
 * cross, and whether the server takes coins per line instead of the whole line bet.
 */
public class SlotGameConfiguration extends GameConfiguration {

    public enum MathPattern {
        PAYLINES, WAYS
    }

    protected MathPattern mathPattern = MathPattern.PAYLINES;
    protected final List<List<Integer>> paylines = new ArrayList<>();
    protected boolean serverCoinsPerLineSupported;

    public MathPattern getMathPattern() {
        return mathPattern;
    }

    public List<List<Integer>> getPaylines() {
        return paylines;
    }

    public boolean isServerCoinsPerLineSupported() {
        return serverCoinsPerLineSupported;
    }
}
