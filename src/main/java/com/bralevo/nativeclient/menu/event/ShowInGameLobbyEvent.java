package com.bralevo.nativeclient.menu.event;

/**
 * Asks to show the lobby over the game.
 */
public class ShowInGameLobbyEvent {
}
