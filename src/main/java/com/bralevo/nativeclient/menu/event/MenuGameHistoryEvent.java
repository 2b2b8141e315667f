package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the game history.
 */
public class MenuGameHistoryEvent {
}
