package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that More From item was clicked.
 */
public class MenuMoreFromClickEvent {
}
