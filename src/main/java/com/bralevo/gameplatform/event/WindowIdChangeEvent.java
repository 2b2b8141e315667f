package com.bralevo.gameplatform.event;

/**
 * Posted when the game's window id changed, so views that show it refresh.
 */
public class WindowIdChangeEvent {
}
