/*
 * Shared presenter logic for screens that list game items. It turns tile clicks and menu actions
 * into navigator calls or GameLayer operations, chosen by the game's current GameState. It keeps
 * the middle layer, its game layer, and analytics params built from gameSource that go with every
 * game launch. Play actions launch only Installed games, start an update in update states, and
 * otherwise do nothing. Info actions always open details.
 */
package com.bralevo.unified.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.ui.IView;

import java.util.Map;

public class BasePresenterWithGameItem<V extends IView, N extends ICommonNavigator>
        extends HeaderPresenter<V, N> implements PresenterWithGameItem {
    protected final Map<String, String> analyticsParams;
    protected final GameLayer gameLayer;
    protected final IMiddleLayer middleLayer;

    public BasePresenterWithGameItem(@NonNull V view, @NonNull N navigator, @NonNull MiddleLayer middleLayer,
                                     @NonNull String gameSource) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.gameLayer = middleLayer.getGameLayer();
        // Built once per presenter from the game source and passed to every runGame and
        // runGameForDemo call.
        this.analyticsParams = GameLayer.Helper.analyticsParams(gameSource);
    }

    @Override
    public void gameItemClicked(@NonNull LobbyGameInfo gameInfo) {
        GameState gameState = gameLayer.getGameState(gameInfo);
        if (GameState.Installed == gameState) {
            navigator.runGame(gameInfo, null, analyticsParams);
        } else {
            navigator.showGameDetails(gameInfo, null);
        }
    }

    @Override
    public void gameItemClicked(@NonNull LobbyGameInfo gameInfo, @NonNull final IGameItemView view) {
        navigator.showGameDetails(gameInfo, view);
    }

    @Override
    public void onFavoriteClicked(@NonNull LobbyGameInfo gameInfo, boolean favorite) {
        GameLayer gameLayer = middleLayer.getGameLayer();
        // favorite is the new state being requested, not the old one.
        if (favorite) {
            gameLayer.addFavorite(gameInfo);
        } else {
            gameLayer.removeFavorite(gameInfo);
        }
    }

    @Override
    public void onGameInfoClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        navigator.showGameDetails(gameInfo, view);
    }

    @Override
    public void onPlayGameClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        GameState gameState = gameLayer.getGameState(gameInfo);
        // Here only CheckingUpdate starts an update. WaitingForUpdate falls to default and does
        // nothing, unlike the play-for-real and play-for-fun handlers.
        switch (gameState) {
            case Installed:
                navigator.runGame(gameInfo, createGameActivityOptions(view), analyticsParams);
                break;
            case CheckingUpdate:
                gameLayer.updateGame(gameInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayForRealClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        GameState gameState = gameLayer.getGameState(gameInfo);
        switch (gameState) {
            case Installed:
                navigator.runGame(gameInfo, createGameActivityOptions(view), analyticsParams);
                break;
            case CheckingUpdate:
            case WaitingForUpdate:
                gameLayer.updateGame(gameInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayForFunClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        GameState gameState = gameLayer.getGameState(gameInfo);
        switch (gameState) {
            case Installed:
                // Same state handling as play for real, but the game is launched through the demo
                // path.
                navigator.runGameForDemo(gameInfo, createGameActivityOptions(view), analyticsParams);
                break;
            case CheckingUpdate:
            case WaitingForUpdate:
                gameLayer.updateGame(gameInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void downloadGame(@NonNull LobbyGameInfo gameInfo) {
        GameState gameState = gameLayer.getGameState(gameInfo);
        // A download starts only from Non or Paused, which also makes this the resume path. Other
        // states ignore the request, so repeated taps do not restart a running or finished
        // download.
        if (gameState == GameState.Non || gameState == GameState.Paused) {
            gameLayer.downloadGame(gameInfo);
        }
    }

    @Override
    public void cancelDownload(LobbyGameInfo info) {
        gameLayer.cancelDownload(info);
    }

    @Override
    public void pauseDownload(LobbyGameInfo info) {
        gameLayer.pauseDownload(info);
    }

    /**
     * Builds a scale-up animation from the tile's transition view, starting at its top-left (0,0)
     * with its full size. For example, a 200x150 tile grows the new activity out of that 200x150
     * rectangle. A null view gives a null bundle, so the launch uses the default animation.
     */
    protected Bundle createGameActivityOptions(IGameItemView gameItemView) {
        Bundle bundle = null;
        if (gameItemView != null) {
            View transitionView = gameItemView.getTransitionView();
            int w = transitionView.getWidth();
            int h = transitionView.getHeight();

            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(transitionView, 0, 0, w, h);
            bundle = options.toBundle();
        }
        return bundle;
    }

}
