package com.bralevo.nativeclient.menu.event;

/**
 * Asks to go back from the menu to the game.
 */
public class ReturnToGameEvent {
}
