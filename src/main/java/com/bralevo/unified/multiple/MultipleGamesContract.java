/*
 * Declares the contract for a screen that shows up to three games at once: one big slot and two
 * small slots (right and left), each holding a game in one of three layout ids. The Presenter
 * takes user, lifecycle and autoplay events, changes the Model's layout-to-slot mapping and
 * per-layout LayoutState, and tells the View what to open, close, resize or show. Layout ids stay
 * fixed to their game views, while the Model's big, right and left slot values swap between them
 * as games change places.
 */
package com.bralevo.unified.multiple;

import android.support.annotation.Nullable;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;
import java.util.Map;

public interface MultipleGamesContract {

    /**
     * Layout ids are the keys of the Model's LayoutState map and the values held by its slot
     * fields; a game keeps its layout id when it moves between the big and small slots.
     */
    int LAYOUT_FIRST = 1;
    int LAYOUT_SECOND = 2;
    int LAYOUT_THIRD = 3;

    interface View {
        void openGame(int layout, String gameId, String gameName, int gameType, boolean realMode);
        void closeGame(int layout);

        void setAvailableMultipleGames(List<LobbyGameInfo> games);

        void minimizeGameToRight(int layout);
        void minimizeGameToLeft(int layout);
        void maximizeGame(int layout);

        void showGamesWheel();
        void hideGamesWheel();

        void showLaunchGameConfirmationMessage(String gameId, @Nullable Map<String, String> analyticsParams);
        void launchGameInNewActivity(String gameId, @Nullable Map<String, String> analyticsParams);
        void setQuickSwitchEnabled(boolean enabled);
        void goToLobby();
    }

    interface Presenter {
        void onGameItemClicked(LobbyGameInfo gameInfo);
        void onRightSmallGameClicked();
        void onLeftSmallGameClicked();
        void onRightSmallGameCloseClicked();
        void onLeftSmallGameCloseClicked();
        void finishGame(int layout);
        void onAutoPlayStarted();
        void onAutoPlayStopped();
        void onLoggedIn();

        void onCreate(String gameId, String gameName, int gameType);

        void onResume();
        void onPause();

        void onLaunchGameInNewScreen(String gameId, @Nullable Map<String, String> analyticsParams);
        void onLaunchGameInNewScreenConfirmed(String gameId, @Nullable Map<String, String> analyticsParams);
    }

    interface Model {
        /**
         * Returns the layout id now in the big slot, not a fixed position; the presenter swaps
         * these values when games change places.
         */
        int getBigLayout();
        void setBigLayout(int layout);

        int getRightSmallLayout();
        void setRightSmallLayout(int layout);

        int getLeftSmallLayout();
        void setLeftSmallLayout(int layout);

        boolean isRealMode();
        void setRealMode(boolean isReal);

        boolean isThirdGameEnabled();

        LayoutState getBigLayoutState();
        LayoutState getRightSmallLayoutState();
        LayoutState getLeftSmallLayoutState();
        LayoutState getLayoutState(int layout);
        /**
         * Returns the map keyed by layout id; the presenter counts open games by iterating its
         * values.
         */
        Map<Integer, LayoutState> getLayotStates();
    }

    /**
     * Mutable per-layout state that the presenter reads and writes directly, so any code that
     * holds a reference sees changes at once.
     */
    class LayoutState {
        boolean isOpened;
        String gameId;
        boolean isAutoPlayInProgress;

        /**
         * Resets the layout to its empty state so the slot counts as free when the presenter looks
         * for a place to open a game.
         */
        void clearState() {
            isOpened = false;
            gameId = null;
            isAutoPlayInProgress = false;
        }
    }
}
