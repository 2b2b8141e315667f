/*
 * Declares the favourites screen: the view shows a game list, shows an empty state or scrolls to
 * the top, while the presenter and navigator add nothing to their shared base contracts.
 */
package com.bralevo.unified.favorites;

import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * The player's favourite games.
 */
public interface FavoritesContract {

    interface View extends IView {

        void showGames(List<LobbyGameInfo> games);

        void showNoGamesView();

        void scrollContentUp();
    }

    interface Presenter extends PresenterWithGameItem {
    }

    interface Navigator extends ICommonNavigator {
    }
}
