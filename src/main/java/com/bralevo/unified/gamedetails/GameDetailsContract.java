/*
 * Declares the roles of the game details screen as a view, a presenter and a navigator. The View
 * receives the game facts as ready-made strings and has one switch method for each download or
 * install state. The Presenter adds the progress-button tap to the game-item handling it inherits.
 * The Navigator adds starting a tour and running a game to the common navigation.
 */
package com.bralevo.unified.gamedetails;

import android.os.Bundle;

import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.ui.IView;

import java.util.Map;

/**
 * Details of one game: its facts, its download state and the play buttons.
 */
public interface GameDetailsContract {

    interface View extends IView {

        void showGameSize(String size);

        void hideGameSize();

        void showGameLines(String lines);

        void showGameJackpot(String jackpot);

        void showGameBetPerLine(String betPerLine);

        /**
         * Progress comes as a whole percent, the same unit that switchToPausedView receives.
         */
        void showProgress(int downloadPercent);

        void showDownloadingError();

        void switchToIdleView();

        void switchToInstallingView();

        void switchToPausedView(int downloadPercent);

        void switchToDeletingView();

        void switchToInstalledLoggedInView();

        /**
         * The flag tells the view whether a guest may play a demo while logged out; the logged-in
         * state needs no such flag.
         */
        void switchToInstalledLoggedOutView(boolean guestHasDemo);

        void removeTransitionName();

        void scrollContentUp();
    }

    interface Presenter extends PresenterWithGameItem {

        void onProgressClicked();
    }

    interface Navigator extends ICommonNavigator {

        void startGameTour(GameTourModel gameTour);

        /**
         * A launch gets everything in one call: the game, activity options, analytics parameters
         * and the tour model.
         */
        void runGame(LobbyGameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams, GameTourModel gameTour);
    }
}
