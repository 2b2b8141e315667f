package com.bralevo.gameplatform.messengers;

/**
 * State the game reported to the platform through its messages.
 */
public class GameModel {

    private volatile boolean gameLogoutConfirmRequired;

    public boolean isGameLogoutConfirmRequired() {
        return gameLogoutConfirmRequired;
    }

    public void setGameLogoutConfirmRequired(boolean gameLogoutConfirmRequired) {
        this.gameLogoutConfirmRequired = gameLogoutConfirmRequired;
    }
}
