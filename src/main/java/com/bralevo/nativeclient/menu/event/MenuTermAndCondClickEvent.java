package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Terms and Conditions item was clicked.
 */
public class MenuTermAndCondClickEvent {
}
