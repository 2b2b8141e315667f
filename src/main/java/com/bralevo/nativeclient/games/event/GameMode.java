package com.bralevo.nativeclient.games.event;

/**
 * Money mode the game is switched to: play for real or play for fun.
 */
public enum GameMode {
    REAL,
    DEMO
}
