package com.bralevo.gameplatform.event;

/**
 * Posted when the game is about to close because another game replaces it.
 */
public class ClosingGameEvent {
}
