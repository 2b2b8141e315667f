package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform tells the game the mode the player now plays in.
 */
public class GameModeNotificationEvent extends Event {

    protected final GameMode gameMode;

    public GameModeNotificationEvent(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public GameMode getGameMode() {
        return gameMode;
    }
}
