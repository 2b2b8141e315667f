/*
 * Holds the shared state of one running game. The activity and fragment are fixed at construction,
 * and a fresh UI state is created at the same time. The messenger provider is supplied later
 * through init, and the current game can be replaced at any time. The busy, auto-play and
 * waiting-limits flags all start false and change only through their setters.
 */
package com.bralevo.gameplatform.context;

import android.app.Activity;
import android.app.Fragment;

import com.bralevo.gameplatform.PlatformGameInfo;

/**
 * Object containing entire context of the game
 */

public class GameContext {
    private final Activity gameActivity;
    private final Fragment gameFragment;
    private final GameUiState gameUiState;

    private IGameMessengerProvider gameMessengerProvider;
    private PlatformGameInfo currentGame;

    private boolean isBusy;
    private boolean isAutoPlay;
    private boolean isWaitingLimits;

    public GameContext(Activity gameActivity, Fragment gameFragment) {
        this.gameActivity = gameActivity;
        this.gameFragment = gameFragment;

        // Each context gets its own UI state whose two menu flags start false, so isGameNotBusy
        // reports false until both are set true.
        this.gameUiState = GameUiState.newInstance();

        this.isBusy = false;
        this.isAutoPlay = false;
        this.isWaitingLimits = false;
    }

    /**
     * Until this is called, getGameMessengerProvider returns null.
     */
    public void init(IGameMessengerProvider gameMessengerProvider) {
        this.gameMessengerProvider = gameMessengerProvider;
    }

    public PlatformGameInfo getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(PlatformGameInfo currentGame) {
        this.currentGame = currentGame;
    }

    public IGameMessengerProvider getGameMessengerProvider() {
        return gameMessengerProvider;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public Fragment getGameFragment() {
        return gameFragment;
    }

    public GameUiState getGameUiState() {
        return gameUiState;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isWaitingLimits() {
        return isWaitingLimits;
    }

    public void setWaitingLimits(boolean waitingLimits) {
        isWaitingLimits = waitingLimits;
    }

    /**
     * Yields null instead of throwing while no current game has been set.
     */
    public String getCurrentGameCode() {
        return currentGame != null ? currentGame.getGameCode() : null;
    }
}
