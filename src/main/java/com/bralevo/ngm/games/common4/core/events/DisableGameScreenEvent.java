/*
 * Immutable event whose single flag, fixed at construction, tells listeners which way to switch
 * the game screen.
 */
package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Disables or enables the game screen.
 */
public class DisableGameScreenEvent extends Event {

    protected final boolean disabled;

    public DisableGameScreenEvent(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
