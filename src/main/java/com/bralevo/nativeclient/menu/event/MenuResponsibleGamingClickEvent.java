package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Responsible Gaming item was clicked.
 */
public class MenuResponsibleGamingClickEvent {
}
