package com.bralevo.game;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Different options for player to manage games downloading should extend this interface.
 */
public interface GameManagement {

    /**
     * Min games that can be downloaded simultaneously.
     *
     * @return min downloading games limit for player config
     */
    int getMinLimit();

    /**
     * Max game downloads allowed for player.
     *
     * @return max games to download limit
     */
    int getMaxLimit();

    /**
     * @return simultaneous games downloads limit
     */
    int getGameLimit();

    /**
     * Sets simultaneous games downloads limit.
     *
     * @param limit new games downloads limit
     */
    void setGameLimit(int limit);

    /**
     * Check whether player can download additional game.
     *
     * @return true if number of downloaded games < game limit
     */
    boolean checkGameLimit();

    /**
     * @return whether games can be downloaded only on wi-fi
     */
    boolean onWifiOnly();

    /**
     * Sets whether games can be downloaded only on wi-fi.
     *
     * @param value wi-fi checkbox state
     */
    void setWifiOnly(boolean value);

    /**
     * Check whether downloading game on current network is permitted.
     * Should depend on onWifiOnly state and current network type.
     *
     * @return true if on Wi-Fi or though cellular network is allowed
     */
    boolean checkWifiOnly();

    /**
     * List of games from the lobby that are currently downloaded.
     *
     * @return games that are installed or downloading or just placed to internal storage
     */
    List<LobbyGameInfo> getDownloadedGames();

}
