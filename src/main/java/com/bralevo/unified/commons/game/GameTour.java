package com.bralevo.unified.commons.game;

import android.app.Activity;

/**
 * A tour through a list of suggested games, played one after another.
 */
public interface GameTour {

    void startGameTour(Activity activity, GameTourModel gameTour);

    void onGameStart(String gameId);

    void switchToNextGame();

    void onGameExit(boolean gameSwitch);

    void onPause();

    void onResume(Activity activity);

    void setCallback(QuickGameSwitch.Callback callback);

    boolean isInGameTour();

    boolean nextGameIsAvailable();
}
