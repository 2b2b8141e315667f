package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Cookies Policy item was clicked.
 */
public class MenuCookiesPolicyClickEvent {
}
