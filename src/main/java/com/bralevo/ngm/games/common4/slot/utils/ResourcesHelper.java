package com.bralevo.ngm.games.common4.slot.utils;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

/**
 * Loads the resources of the slot's features: the group named after the feature about to begin
 * (or playing, for features shown on the reels).
 */
public class ResourcesHelper extends com.bralevo.ngm.games.common4.core.utils.ResourcesHelper {

    /** Loads the resources of the feature waiting to begin. */
    public void prepareFeature(Runnable onLoaded) {
        loadFeature(SlotGame.state().getCurrentMode(), onLoaded);
    }

    /** Loads the resources of the feature playing on the reels. */
    public void prepareOnReelsFeature(Runnable onLoaded) {
        loadFeature(SlotGame.state().getActiveMode(), onLoaded);
    }

    protected void loadFeature(GameMode mode, Runnable onLoaded) {
        if (mode != null && mode.getName() != null) {
            load(mode.getName(), onLoaded);
        } else {
            onLoaded.run();
        }
    }
}
