package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Contact Us item was clicked.
 */
public class MenuContactUsClickEvent {
}
