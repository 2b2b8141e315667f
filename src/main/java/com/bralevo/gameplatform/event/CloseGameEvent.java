package com.bralevo.gameplatform.event;

/**
 * Posted when the player closes the game from the game UI.
 */
public class CloseGameEvent {
}
