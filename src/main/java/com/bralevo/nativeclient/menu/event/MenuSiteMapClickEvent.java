package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Site Map item was clicked.
 */
public class MenuSiteMapClickEvent {
}
