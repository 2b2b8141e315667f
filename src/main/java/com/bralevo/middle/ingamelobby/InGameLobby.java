package com.bralevo.middle.ingamelobby;

/**
 * The lobby shown inside a game, offering the games of the in-game lobby config.
 */
public interface InGameLobby {
}
