package com.bralevo.gameplatform.event.regulation;

/**
 * Fired when the game reports the result of its casino login.
 */
public class GameLoggedInEvent {

    private final boolean loggedIn;

    public GameLoggedInEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
