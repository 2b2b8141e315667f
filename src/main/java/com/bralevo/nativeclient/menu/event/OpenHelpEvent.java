package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the help of the game.
 */
public class OpenHelpEvent {
}
