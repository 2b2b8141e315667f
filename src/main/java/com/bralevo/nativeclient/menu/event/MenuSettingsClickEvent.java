package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Settings item was clicked.
 */
public class MenuSettingsClickEvent {
}
