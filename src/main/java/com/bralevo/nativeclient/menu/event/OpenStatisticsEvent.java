package com.bralevo.nativeclient.menu.event;

/**
 * Asks the game to show its statistics.
 */
public class OpenStatisticsEvent {
}
