package com.bralevo.gameplatform.event;

/**
 * Posted when the game shows another scene; carries the scene name the game sent.
 */
public class GameSceneChangedEvent {

    private final String gameScene;

    public GameSceneChangedEvent(String gameScene) {
        this.gameScene = gameScene;
    }

    public String getGameScene() {
        return gameScene;
    }
}
