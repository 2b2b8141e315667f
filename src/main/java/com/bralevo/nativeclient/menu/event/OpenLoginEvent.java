package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the login.
 */
public class OpenLoginEvent {
}
