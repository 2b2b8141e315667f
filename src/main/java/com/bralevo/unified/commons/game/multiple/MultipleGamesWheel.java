package com.bralevo.unified.commons.game.multiple;

import android.view.View;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Wheel of games shown beside running games, from which another game is opened next to them.
 */
public interface MultipleGamesWheel {

    /**
     * Told which game was picked on the wheel.
     */
    interface OnGameClickListener {

        void onGameClicked(LobbyGameInfo gameInfo);
    }

    void setGames(List<LobbyGameInfo> games);

    View getView();

    void setOnGameClickListener(OnGameClickListener onGameClickListener);

    void setVisible(boolean visible);

    void open();

    void close();
}
