package com.bralevo.gameplatform.event;

import com.bralevo.nativeclient.event.Event;

/**
 * Fired on the native client bus when the game changes the visibility or the enabled state of
 * the menu or the bottom bar.
 */
public class MenuStateChangeEvent extends Event<MenuStateChangeEventHandler> {

    private final Boolean visible;
    private final Boolean enabled;
    private final Boolean bottom;

    public MenuStateChangeEvent(Boolean visible, Boolean enabled, Boolean bottom) {
        this.visible = visible;
        this.enabled = enabled;
        this.bottom = bottom;
    }

    @Override
    public void dispatch(MenuStateChangeEventHandler handler) {
        handler.stateChanged(visible, enabled, bottom);
    }

    @Override
    public Class<MenuStateChangeEventHandler> associatedHandler() {
        return MenuStateChangeEventHandler.class;
    }
}
