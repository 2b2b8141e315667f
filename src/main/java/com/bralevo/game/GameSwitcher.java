package com.bralevo.game;

import android.support.annotation.NonNull;

import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import rx.Single;

/**
 * Neighbours of the running game for the quick switch: the game before and the game after it.
 */
public interface GameSwitcher {

    /**
     * @return the game before the running one; null when there is none
     */
    Single<LobbyGameInfo> getPrevious();

    /**
     * @return the game after the running one; null when there is none
     */
    Single<LobbyGameInfo> getNext();

    void onGameStart(@NonNull GameInfo gameInfo);

    void onGameSwitch(@NonNull GameInfo gameInfo);
}
