package com.bralevo.nativeclient.menu.event;

/**
 * Asks to show the logout confirmation.
 */
public class ShowLogoutEvent {
}
