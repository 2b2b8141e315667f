/*
 * Actions that a screen with game tiles asks of its presenter, on top of the header's actions:
 * tile clicks, favourites, info and play choices, downloads and search. The overloads that take an
 * IGameItemView also pass along the tile that was acted on.
 */
package com.bralevo.unified.common;

import android.support.annotation.NonNull;

import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

/**
 * Presenter of a screen that shows game tiles and acts on their clicks and menus.
 */
public interface PresenterWithGameItem extends HeaderContract.Presenter {

    void gameItemClicked(@NonNull LobbyGameInfo gameInfo);

    void gameItemClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view);

    void onFavoriteClicked(@NonNull LobbyGameInfo gameInfo, boolean favorite);

    void onGameInfoClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view);

    void onPlayGameClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view);

    void onPlayForRealClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view);

    void onPlayForFunClicked(@NonNull LobbyGameInfo gameInfo, @NonNull IGameItemView view);

    void downloadGame(@NonNull LobbyGameInfo gameInfo);

    void cancelDownload(LobbyGameInfo info);

    void pauseDownload(LobbyGameInfo info);

    void onSearchClicked();
}
