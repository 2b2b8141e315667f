/*
 * Operations a hosted game calls on its container: launching or finishing games, returning to the
 * lobby, showing login, advisor or in-game lobby, and reporting autoplay start and stop.
 */
package com.bralevo.unified.commons.game;

import com.bralevo.unified.commons.GamesLobbyInterface;

import java.util.Map;

public interface GameWrapper {
    @SuppressWarnings("unused")
    void launchGame(String gameCode, Map<String, String> casinoParams);
    void goToLobby();
    void goToLobbyMainScreen();
    void finishGame(int resultCode);
    void showLogin();
    void onAutoPlayStarted();
    void onAutoPlayStopped();
    void openGameAdvisor(String gameId, boolean fromLoginScreen);
    void showInGameLobby(String gameId);
    GamesLobbyInterface getLobby();
}
