package com.bralevo.nativeclient.menu.model;

/**
 * Modes matched against the strings in a menu item's enableInModes array.
 */
public enum Modes {

    DEFAULT,
    LOGGED,
    NOT_LOGGED,
    ITALY,
    FINLAND,
    GAME,
    ONDEMAND,
    LOBBY,
    LOBBY_UPDATE,
    LOBBY_DOWNLOAD,
    LOBBY_LOGGED_IN,
    LOBBY_LOGGED_OUT,
    LOBBY_FUN,
    LOBBY_REAL,
    LOBBY_DEMO,
    /**
     * Game in one game mode is loaded and current session is real mode session
     */
    GAME_REAL_ONE_GAME,
    /**
     * Game in one game mode is loaded and current session is demo mode session
     */
    GAME_DEMO_ONE_GAME;
}
