package com.bralevo.nativeclient.menu.event;

/**
 * Asks to switch the game layout between left and right hand.
 */
public class ChangeLeftHandedEvent {
}
