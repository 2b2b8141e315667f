package com.bralevo.nativeclient.menu.event;

/**
 * Carries the new state of the menu's toggle.
 */
public class ToggleServerTimeEvent {

    private final boolean enabled;

    public ToggleServerTimeEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
