/*
 * Declares the roles of the game tour screen. The view receives the tour and the resolved list of
 * games. The presenter adds the start-tour tap to game-item handling. The navigator either starts
 * the tour or opens one game's details with the tour kept attached.
 */
package com.bralevo.unified.gametour;

import android.support.annotation.Nullable;

import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * A game tour: its description, its games in order and the button that starts it.
 */
public interface GameTourContract {

    interface View extends IView {

        void showTour(GameTourModel gameTour);

        void showGames(List<LobbyGameInfo> games);
    }

    interface Presenter extends PresenterWithGameItem {

        void onStartTourClicked();
    }

    interface Navigator extends ICommonNavigator {

        void startGameTour(GameTourModel gameTour);

        /**
         * iconView may be null when no tile view is at hand.
         */
        void showGameDetails(LobbyGameInfo gameInfo, @Nullable IGameItemView iconView, GameTourModel gameTour);
    }
}
