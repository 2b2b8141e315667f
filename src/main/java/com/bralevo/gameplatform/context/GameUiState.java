package com.bralevo.gameplatform.context;

/**
 * Holder for UI state
 */

public class GameUiState {
    private boolean mainMenuVisible;
    private boolean mainMenuEnabled;

    public static GameUiState newInstance() {
        return new GameUiState();
    }

    /**
     * Auto-unboxes the argument, so passing null throws NullPointerException.
     */
    public GameUiState mainMenuVisibility(Boolean visibility) {
        mainMenuVisible = visibility;
        return this;
    }

    public GameUiState mainMenuEnabled(Boolean enabled) {
        mainMenuEnabled = enabled;
        return this;
    }

    public Boolean getMainMenuVisible() {
        return mainMenuVisible;
    }

    public Boolean getMainMenuEnabled() {
        return mainMenuEnabled;
    }

    /**
     * Indicate if game is or could be not busy
     * @return true if is not busy
     */
    public boolean isGameNotBusy() {
        return mainMenuVisible && mainMenuEnabled;
    }
}
