package com.bralevo.nativeclient.menu.event;

/**
 * Asks the game to show its paytable.
 */
public class OpenPaytableEvent {
}
