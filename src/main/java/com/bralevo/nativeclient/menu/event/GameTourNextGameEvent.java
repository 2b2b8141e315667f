package com.bralevo.nativeclient.menu.event;

/**
 * Asks the game tour to move on to its next game.
 */
public class GameTourNextGameEvent {
}
