package com.bralevo.middle.model.config.lobby;

/**
 * Ids of the games that run natively on this layout; the raw JSON goes to the JSON adapter.
 */
public class AvailableNativeGames {
    private final String[] gameIds;

    public AvailableNativeGames(String[] gameIds) {
        this.gameIds = gameIds;
    }
}
