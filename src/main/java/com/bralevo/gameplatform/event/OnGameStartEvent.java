package com.bralevo.gameplatform.event;

/**
 * Posted when a game starts; carries the game code.
 */
public class OnGameStartEvent {

    private final String gameId;

    public OnGameStartEvent(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
