package com.bralevo.unified.commons.game;

import java.util.Map;

/**
 * A screen that can start a game in real mode by its id.
 */
public interface GameLauncher {

    void runGameForReal(String gameId, Map<String, String> analyticsParams);

}
