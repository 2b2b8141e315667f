package com.bralevo.nativeclient.menu.event;

/**
 * Asks to bring money to the game table.
 */
public class BringMoneyEvent {
}
