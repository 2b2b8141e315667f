/*
 * Coordinates the multi-game screen: it turns view and lifecycle events into changes of the
 * Model's slots and LayoutStates, reports opened and closed games to MultipleGamesManager, and
 * then refreshes the view. A new game goes into the first free slot in the order big, right, left
 * and is then swapped into the big slot. Closing the last open game sends the user back to the
 * lobby. After each open or close, the games wheel and quick switch are updated from the count of
 * open layouts and the autoplay flag of the big slot.
 */
package com.bralevo.unified.multiple;

import android.support.annotation.Nullable;

import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;
import java.util.Map;

public class MultipleGamesPresenter implements MultipleGamesContract.Presenter {
    private final MultipleGamesContract.View view;
    private final MultipleGamesManager multipleGamesManager;
    private final MultipleGamesContract.Model model;

    public MultipleGamesPresenter(MultipleGamesContract.View view, MultipleGamesContract.Model model, MultipleGamesManager multipleGamesManager) {
        this.view = view;
        this.multipleGamesManager = multipleGamesManager;
        this.model = model;
    }

    @Override
    public void onCreate(String gameId, String gameName, int gameType) {
        // The manager is told the screen started before the first game opens, so the onGameOpened
        // call inside openGame follows it.
        multipleGamesManager.onMultipleGamesActivityStarted();
        view.hideGamesWheel();
        openGame(gameId, gameName, gameType, model.isRealMode());
    }

    @Override
    public void onResume() {
        view.setAvailableMultipleGames(getAvailableGames());
    }

    @Override
    public void onPause() {
        //do nothing
    }

    @Override
    public void onGameItemClicked(LobbyGameInfo gameInfo) {
        // Games picked from the wheel are always opened with game type 3, whatever the type of the
        // original game.
        openGame(gameInfo.getId(), gameInfo.getName(), 3, model.isRealMode());
    }

    @Override
    public void onRightSmallGameClicked() {
        switchBigAndRight();
    }

    @Override
    public void onLeftSmallGameClicked() {
        switchBigAndLeft();
    }

    @Override
    public void onRightSmallGameCloseClicked() {
        closeGame(model.getRightSmallLayout());
    }

    @Override
    public void onLeftSmallGameCloseClicked() {
        closeGame(model.getLeftSmallLayout());
    }

    @Override
    public void finishGame(int layout) {
        closeGame(layout);
    }

    /**
     * The autoplay flag belongs to the layout in the big slot at this moment; it moves with that
     * layout when slots swap.
     */
    @Override
    public void onAutoPlayStarted() {
        model.getBigLayoutState().isAutoPlayInProgress = true;
        if (model.isRealMode()) {
            updateGamesWheelVisibility();
        }
    }

    @Override
    public void onAutoPlayStopped() {
        model.getBigLayoutState().isAutoPlayInProgress = false;
        if (model.isRealMode()) {
            updateGamesWheelVisibility();
        }
    }

    /**
     * With two or more games open, the user has to confirm first, because leaving for a new screen
     * affects the other games.
     */
    @Override
    public void onLaunchGameInNewScreen(String gameId, @Nullable Map<String, String> analyticsParams) {
        if (getNumberOfOpenedGames() > 1) {
            view.showLaunchGameConfirmationMessage(gameId, analyticsParams);
        } else {
            view.launchGameInNewActivity(gameId, analyticsParams);
        }
    }

    @Override
    public void onLaunchGameInNewScreenConfirmed(String gameId, @Nullable Map<String, String> analyticsParams) {
        view.launchGameInNewActivity(gameId, analyticsParams);
    }

    @Override
    public void onLoggedIn() {
        model.setRealMode(true);
    }

    /**
     * A free left slot only counts when the third game is enabled, so with it disabled only the
     * right slot decides.
     */
    private boolean canOpenOneMoreGame() {
        return canOpenSecondGame() ||
                canOpenThirdGame();
    }

    private boolean canOpenSecondGame() {
        return !model.getRightSmallLayoutState().isOpened;
    }

    private boolean canOpenThirdGame() {
        return model.isThirdGameEnabled()
                && !model.getLeftSmallLayoutState().isOpened;
    }

    /**
     * Example from a fresh model (big=1, right=2, left=3): first call opens layout 1; second opens
     * 2 and swaps, giving big=2, right=1; third opens 3 and swaps left, giving big=3, left=2. When
     * no slot is free the call does nothing.
     */
    private void openGame(String gameId, String gameName, int gameType, boolean realMode) {
        if (!model.getBigLayoutState().isOpened) {
            openGame(model.getBigLayout(), gameId, gameName, gameType, realMode);
        } else if (!model.getRightSmallLayoutState().isOpened) {
            openGame(model.getRightSmallLayout(), gameId, gameName, gameType, realMode);
            switchBigAndRight();
        } else if (!model.getLeftSmallLayoutState().isOpened && model.isThirdGameEnabled()) {
            openGame(model.getLeftSmallLayout(), gameId, gameName, gameType, realMode);
            switchBigAndLeft();
        }
    }

    /**
     * The view is told to move the layouts before the model ids are swapped, since both calls need
     * the ids from before the swap.
     */
    private void switchBigAndRight() {
        view.minimizeGameToRight(model.getBigLayout());
        view.maximizeGame(model.getRightSmallLayout());
        int tmp = model.getBigLayout();
        model.setBigLayout(model.getRightSmallLayout());
        model.setRightSmallLayout(tmp);
    }

    private void switchBigAndLeft() {
        view.minimizeGameToLeft(model.getBigLayout());
        view.maximizeGame(model.getLeftSmallLayout());
        int tmp = model.getBigLayout();
        model.setBigLayout(model.getLeftSmallLayout());
        model.setLeftSmallLayout(tmp);
    }

    /**
     * The manager is notified before the available list is refreshed, so the list it returns
     * reflects the newly opened game.
     */
    private void openGame(int layout, String gameId, String gameName, int gameType, boolean realMode) {
        multipleGamesManager.onGameOpened(gameId);
        view.setAvailableMultipleGames(getAvailableGames());
        // The state is marked opened before the wheel and quick switch refresh, because both read
        // it.
        model.getLayoutState(layout).isOpened = true;
        model.getLayoutState(layout).gameId = gameId;
        view.openGame(layout, gameId, gameName, gameType, realMode);
        updateGamesWheelVisibility();
        updateQuickSwitchVisibility();
    }

    /**
     * The game id is read before clearState wipes it, since onGameClosed needs it.
     */
    private void closeGame(int layout) {
        final String gameId = model.getLayoutState(layout).gameId;
        model.getLayoutState(layout).clearState();
        if (!isAnyGameOpened()) {
            view.goToLobby();
        } else {
            multipleGamesManager.onGameClosed(gameId);
            view.setAvailableMultipleGames(getAvailableGames());
            view.closeGame(layout);
            // When the big game closes, a left game is promoted before a right one. Example: big=1
            // closes with right=2 open and left=3 closed, so 2 moves to big and closed layout 1
            // becomes the right slot.
            boolean isBigLayout = layout == model.getBigLayout();
            if (isBigLayout && model.getLeftSmallLayoutState().isOpened) {
                switchBigAndLeft();
            } else if (isBigLayout && model.getRightSmallLayoutState().isOpened) {
                switchBigAndRight();
            }
            updateGamesWheelVisibility();
            updateQuickSwitchVisibility();
        }
    }

    private void updateGamesWheelVisibility() {
        // The wheel shows only when a slot is free and the big game is running autoplay; otherwise
        // it is hidden.
        if (canOpenOneMoreGame() && model.getBigLayoutState().isAutoPlayInProgress) {
            view.showGamesWheel();
        } else {
            view.hideGamesWheel();
        }
    }

    private void updateQuickSwitchVisibility() {
        // Quick switch stays enabled only while at most one game is open, including the case of
        // zero.
        view.setQuickSwitchEnabled(getNumberOfOpenedGames() <= 1);
    }

    private List<LobbyGameInfo> getAvailableGames() {
        return multipleGamesManager.getAvailableGames();
    }

    /**
     * Counts across all three layouts whatever slot they hold, so a disabled third layout adds
     * nothing as long as it is never opened.
     */
    private int getNumberOfOpenedGames() {
        int number = 0;
        for (MultipleGamesContract.LayoutState layoutState : model.getLayotStates().values()) {
            if (layoutState.isOpened) {
                number++;
            }
        }
        return number;
    }

    private boolean isAnyGameOpened() {
        return getNumberOfOpenedGames() > 0;
    }
}
