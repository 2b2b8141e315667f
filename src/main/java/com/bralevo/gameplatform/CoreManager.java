package com.bralevo.gameplatform;

import com.bralevo.nativeclient.context.helper.CoreVersion;
import com.bralevo.nativeclient.context.helper.ICoreHelper;
import com.bralevo.nativeclient.games.event.GameMode;
import com.bralevo.nativeclient.games.event.handler.HandlerDelegate;

/**
 * Access to the game core of the running game: its helper, the events the platform sends to the
 * game and the handlers for the events the game sends back.
 */
public interface CoreManager {

    ICoreHelper getCoreHelper();

    GameEvents getGameEvents();

    HandlerDelegate getGameHandlers();

    /**
     * Points the helper and the handlers at the given core version.
     */
    void switchCore(CoreVersion version);

    /**
     * Commands the platform sends to the game.
     */
    interface GameEvents {

        void setGameBalance(long balanceInCents);

        void gamePause(boolean pause);

        void muteSound(boolean mute);

        void setCasinoLoggedIn(boolean loggedIn);

        void switchGameMode(GameMode mode);

        void resetGame();

        void stopAutoPlay();
    }
}
