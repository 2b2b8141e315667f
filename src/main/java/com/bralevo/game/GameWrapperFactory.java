/*
 * Maps a game's engine type to one of four wrapper instances, each created once and shared by
 * every caller; ALL exposes the same four instances.
 */
package com.bralevo.game;

import com.bralevo.game.nativecasino.NativeCasinoWrapper;
import com.bralevo.game.ngm.NGMGamesWrapper;
import com.bralevo.game.web.Html5GameWrapper;
import com.bralevo.game.web.LiveGameWrapper;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.Arrays;
import java.util.List;

public final class GameWrapperFactory {

    private static final GameWrapper NGM_GAME_WRAPPER = new NGMGamesWrapper();
    private static final GameWrapper NATIVE_CASINO_GAME_WRAPPER = new NativeCasinoWrapper();
    private static final GameWrapper HTML5_GAME_WRAPPER = new Html5GameWrapper();
    private static final GameWrapper LIVE_GAME_WRAPPER = new LiveGameWrapper();

    public static final List<GameWrapper> ALL = Arrays.asList(
            NGM_GAME_WRAPPER,
            NATIVE_CASINO_GAME_WRAPPER,
            HTML5_GAME_WRAPPER,
            LIVE_GAME_WRAPPER);

    public static GameWrapper getGameWrapper(GameInfo gameInfo) {
        int gameType = gameInfo.getEngineType();
        // Engine types 1 to 4 each select one wrapper; any other value throws
        // IllegalArgumentException naming the type and the game id, so callers such as the
        // removable-games filter fail on an unrecognised type.
        switch (gameType) {
            case 2:
                return NGM_GAME_WRAPPER;
            case 1:
                return NATIVE_CASINO_GAME_WRAPPER;
            case 3:
                return HTML5_GAME_WRAPPER;
            case 4:
                return LIVE_GAME_WRAPPER;
            default:
                throw new IllegalArgumentException("Wrong Game Type: " + gameType + " gameId: " + gameInfo.getId());
        }
    }
}
