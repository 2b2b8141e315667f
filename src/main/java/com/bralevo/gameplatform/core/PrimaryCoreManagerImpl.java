/*
 * Turns the platform's commands into events fired on the engine's Events bus, and keeps a core
 * helper and a handler delegate on the same core version. Each instance builds its own helper and
 * Core 2.0 handler delegate and initialises the helper in the constructor. switchCore forwards the
 * version to both objects. The getters return the same objects for the life of the manager.
 */
package com.bralevo.gameplatform.core;

import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.core.events.handler.HandlerDelegateCore20;
import com.bralevo.gameplatform.core.helper.PrimaryCoreHelper;
import com.bralevo.nativeclient.context.helper.CoreVersion;
import com.bralevo.nativeclient.context.helper.ICoreHelper;
import com.bralevo.nativeclient.games.event.GameMode;
import com.bralevo.nativeclient.games.event.handler.HandlerDelegate;
import com.bralevo.ngm.games.common.core.events.GameResetEvent;
import com.bralevo.ngm.games.common4.core.platform.events.CasinoLoggedInEvent;
import com.bralevo.ngm.games.common4.core.platform.events.PauseGameEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SoundVolumeEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StopAutoPlayEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SwitchGameModeEvent;
import com.bralevo.ngm.uicore.project.Events;

/**
 * Core manager of the Core 2.0 games: the helper delegates to the Commons 3.2 or 4.0 library and
 * the platform's commands reach the game as events on the engine's event bus.
 */
public class PrimaryCoreManagerImpl implements CoreManager {

    private final PrimaryCoreHelper coreHelper = new PrimaryCoreHelper();
    private final HandlerDelegate gameHandlers = new HandlerDelegateCore20();
    /**
     * Each method builds a new event object and fires it; no state is kept between calls.
     */
    private final GameEvents gameEvents = new GameEvents() {

        @Override
        public void setGameBalance(long balanceInCents) {
            // Games of both library generations listen for their own balance event.
            Events.fire(new com.bralevo.ngm.games.common.core.platform.events.SetGameBalanceEvent(balanceInCents));
            Events.fire(new SetGameBalanceEvent(balanceInCents));
        }

        @Override
        public void gamePause(boolean pause) {
            Events.fire(new PauseGameEvent(pause));
        }

        @Override
        public void muteSound(boolean mute) {
            // Sound is sent as a volume level rather than a flag: mute sends 0 and unmute sends
            // full volume 1.
            Events.fire(new SoundVolumeEvent(mute ? 0F : 1F));
        }

        @Override
        public void setCasinoLoggedIn(boolean loggedIn) {
            Events.fire(new CasinoLoggedInEvent(loggedIn));
        }

        @Override
        public void switchGameMode(GameMode mode) {
            // Translates the platform mode into the game library's own enum; any mode other than
            // REAL, null included, becomes DEMO.
            Events.fire(new SwitchGameModeEvent(mode == GameMode.REAL
                    ? com.bralevo.ngm.games.common4.core.model.GameMode.REAL
                    : com.bralevo.ngm.games.common4.core.model.GameMode.DEMO));
        }

        @Override
        public void resetGame() {
            Events.fire(new GameResetEvent());
        }

        @Override
        public void stopAutoPlay() {
            Events.fire(new StopAutoPlayEvent());
        }
    };

    /**
     * The helper is initialised here, before the manager can be handed out, so callers of
     * getCoreHelper receive it already initialised.
     */
    public PrimaryCoreManagerImpl() {
        coreHelper.initHelper();
    }

    @Override
    public ICoreHelper getCoreHelper() {
        return coreHelper;
    }

    @Override
    public GameEvents getGameEvents() {
        return gameEvents;
    }

    @Override
    public HandlerDelegate getGameHandlers() {
        return gameHandlers;
    }

    @Override
    public void switchCore(CoreVersion version) {
        // Helper and handlers are switched together; updating only one of them would leave the two
        // on different core versions.
        coreHelper.switchCore(version);
        gameHandlers.switchToCore(version);
    }
}
