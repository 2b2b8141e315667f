/*
 * Declares the MVP contract of the game-management screen. The View shows loading, the game list
 * or an empty state, a confirmation dialog for the selected games, the storage limit figures and
 * the Wi-Fi-only setting. The Presenter takes setting changes and the delete and approve-remove
 * actions, and the Navigator adds nothing to the common one.
 */
package com.bralevo.unified.gamemanagement;

import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.common.PresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.ui.IView;

import java.util.List;

public class GameManagementContract {

    public interface View extends IView {

        void showProgress();

        void showGames(List<LobbyGameInfo> items);

        void hideProgress();

        void showNoGames();

        void showApproveDialog(List<LobbyGameInfo> selectedGames);

        void setLimit(int currentNumberOfGames, int currentUsage, int limit);

        void setWifiOnly(boolean wifiOnly);
    }

    public interface Presenter extends PresenterWithGameItem {
        void onWifiOnlyChanged(boolean wifiOnly);

        void onGameLimitChanged(int gamesLimit);

        void deleteGamesClicked(List<LobbyGameInfo> gamesInfos);

        void approveRemoveGamesClicked(List<LobbyGameInfo> gamesInfos);
    }

    public interface Navigator extends ICommonNavigator {}
}
