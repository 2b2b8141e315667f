package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform pauses the game or lets it go on.
 */
public class PauseGameEvent extends Event {

    protected final boolean paused;

    public PauseGameEvent(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }
}
