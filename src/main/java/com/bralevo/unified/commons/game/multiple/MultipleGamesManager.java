/*
 * Tracks games opened and closed by id and lists the lobby games available for switching.
 */
package com.bralevo.unified.commons.game.multiple;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

public interface MultipleGamesManager {
    void onGameOpened(String gameId);
    void onGameClosed(String gameId);

    List<LobbyGameInfo> getAvailableGames();

    void onMultipleGamesActivityStarted();
}
