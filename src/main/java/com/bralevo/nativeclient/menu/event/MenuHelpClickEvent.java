package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Help item was clicked.
 */
public class MenuHelpClickEvent {
}
