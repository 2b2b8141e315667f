package com.bralevo.gameplatform.event;

/**
 * Posted when the page shown over the game is closed.
 */
public class CloseGamePageEvent {
}
