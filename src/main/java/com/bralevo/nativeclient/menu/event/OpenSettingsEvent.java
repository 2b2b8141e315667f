package com.bralevo.nativeclient.menu.event;

/**
 * Asks the game to show its settings.
 */
public class OpenSettingsEvent {
}
