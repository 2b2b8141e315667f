package com.bralevo.nativeclient.menu.event;

/**
 * Carries the id of a menu button that the game itself handles.
 */
public class GameCustomButtonClickEvent {

    private final String buttonId;

    public GameCustomButtonClickEvent(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }
}
