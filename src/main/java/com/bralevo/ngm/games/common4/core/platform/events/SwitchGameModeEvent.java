package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform switches the game to another mode, such as real money.
 */
public class SwitchGameModeEvent extends Event {

    protected final GameMode mode;

    public SwitchGameModeEvent(GameMode mode) {
        this.mode = mode;
    }

    public GameMode getMode() {
        return mode;
    }
}
