package com.bralevo.nativeclient.menu;

/**
 * Where the menu's handlers post their events.
 */
public interface IMenuHandlerCallback {

    void post(Object event);
}
