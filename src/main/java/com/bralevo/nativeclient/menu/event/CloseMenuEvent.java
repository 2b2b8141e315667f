package com.bralevo.nativeclient.menu.event;

/**
 * Asks to close the menu.
 */
public class CloseMenuEvent {
}
