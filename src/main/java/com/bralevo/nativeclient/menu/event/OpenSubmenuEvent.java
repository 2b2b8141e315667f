package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the submenu with the given parent item id.
 */
public class OpenSubmenuEvent {

    public final String parentId;

    public OpenSubmenuEvent(String parentId) {
        this.parentId = parentId;
    }
}
