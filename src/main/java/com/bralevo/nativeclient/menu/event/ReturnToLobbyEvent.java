package com.bralevo.nativeclient.menu.event;

/**
 * Asks to leave the game for the lobby.
 */
public class ReturnToLobbyEvent {
}
