package com.bralevo.nativeclient.menu.event;

/**
 * Asks to show the game advisor.
 */
public class ShowGameAdvisorEvent {
}
