package com.bralevo.ngm.games.common.core.ui.debug;

import com.bralevo.ngm.uicore.stage.DebugScene;

/**
 * The game's debug panel, laid over the game when debugging is allowed; one panel for the game,
 * made again on reset.
 */
public class GameDebug extends DebugScene {

    private static GameDebug instance;

    public static GameDebug getInstance() {
        if (instance == null) {
            instance = new GameDebug();
        }
        return instance;
    }

    /** Drops the panel; the next getInstance makes a new one. */
    public static void reset() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }
}
