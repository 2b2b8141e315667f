package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player switched the hand the controls are laid out for.
 */
public class MainHandChangedEvent extends Event {

    protected final boolean left;

    public MainHandChangedEvent(boolean left) {
        this.left = left;
    }

    public boolean isLeft() {
        return left;
    }
}
