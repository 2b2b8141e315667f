/*
 * Adapts game tile view callbacks to PresenterWithGameItem, so tiles can be wired to any presenter
 * that implements it. It keeps no state beyond the presenter and forwards each event to one
 * presenter method.
 */
package com.bralevo.unified.common;

import android.support.annotation.NonNull;

import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

public class GameItemCallbackWithPresenter implements IGameItemView.ICallback {

    private final PresenterWithGameItem presenter;


    public GameItemCallbackWithPresenter(@NonNull PresenterWithGameItem presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view) {
        presenter.gameItemClicked(gameInfo, view);
    }

    @Override
    public void onFavouritesToggle(@NonNull LobbyGameInfo gameInfo, boolean favorite) {
        presenter.onFavoriteClicked(gameInfo, favorite);
    }

    @Override
    public void onMenuClick(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView.MenuAction action, @NonNull IGameItemView view) {
        // Each listed menu action maps to one presenter method, and any action not listed is
        // ignored.
        switch (action) {
            case GameInfo:
                presenter.onGameInfoClicked(gameInfo, view);
                break;
            case Play:
                presenter.onPlayGameClicked(gameInfo, view);
                break;
            case Download:
                presenter.downloadGame(gameInfo);
                break;
            case PlayForFun:
                presenter.onPlayForFunClicked(gameInfo, view);
                break;
            case PlayForReal:
                presenter.onPlayForRealClicked(gameInfo, view);
                break;
        }
    }

    @Override
    public void onCancelDownloadClick(@NonNull LobbyGameInfo info) {
        presenter.cancelDownload(info);
    }

    @Override
    public void onResumeDownloadClick(@NonNull LobbyGameInfo info) {
        // Resuming reuses downloadGame, which in BasePresenterWithGameItem proceeds from the
        // Paused state.
        presenter.downloadGame(info);
    }

    @Override
    public void onPauseDownloadClick(@NonNull LobbyGameInfo info) {
        presenter.pauseDownload(info);
    }

    @Override
    public void onPlayClicked(@NonNull LobbyGameInfo info, IGameItemView itemView) {
        // Takes the same path as the menu's Play action, so the tile's play button and the menu
        // behave alike.
        presenter.onPlayGameClicked(info, itemView);
    }
}
