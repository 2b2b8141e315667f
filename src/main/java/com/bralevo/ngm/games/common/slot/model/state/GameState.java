package com.bralevo.ngm.games.common.slot.model.state;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Where the slot round is: the features playing (free spins, re-spin, bonus).
 */
public class GameState extends com.bralevo.ngm.games.common.core.model.state.GameState {

    public static final String FREE_SPINS = "free-spins";
    public static final String RE_SPIN = "re-spin";

    protected final Set<String> activeFeatures = new LinkedHashSet<>();

    public void startFeature(String feature) {
        activeFeatures.add(feature);
    }

    public void stopFeature(String feature) {
        activeFeatures.remove(feature);
    }

    public boolean isFreeSpins() {
        return activeFeatures.contains(FREE_SPINS);
    }

    public boolean isReSpin() {
        return activeFeatures.contains(RE_SPIN);
    }

    public boolean isAnyFeature() {
        return !activeFeatures.isEmpty();
    }

    /** Stops every feature, for instance when the maximum win is reached. */
    public void cancelFeatures() {
        activeFeatures.clear();
    }
}
