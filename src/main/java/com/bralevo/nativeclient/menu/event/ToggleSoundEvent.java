package com.bralevo.nativeclient.menu.event;

/**
 * Carries the new state of the menu's toggle.
 */
public class ToggleSoundEvent {

    private final boolean enabled;

    public ToggleSoundEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
