package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Home item was toggled.
 */
public class MenuHomeToggleEvent {
}
