package com.bralevo.ngm.games.common.table.roulette.ui.utils;

import com.bralevo.ngm.uicore.project.Audio;

/**
 * Stops the roulette sounds when the game is reset.
 */
public class MediaManager {

    public void reset() {
        Audio.stopAll();
    }
}
