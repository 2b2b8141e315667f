/*
 * Exposes the current game and clears lobby and/or game state.
 */
package com.bralevo.gameplatform;

public interface GameStateController {

    String getCurrentGameCode();

    PlatformGameInfo getCurrentGame();

    void clearGameState(boolean clearLobby, boolean clearGame, boolean silent);
}
