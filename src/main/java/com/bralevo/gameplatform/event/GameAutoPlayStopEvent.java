package com.bralevo.gameplatform.event;

/**
 * Posted when the game reports that autoplay stopped.
 */
public class GameAutoPlayStopEvent {
}
