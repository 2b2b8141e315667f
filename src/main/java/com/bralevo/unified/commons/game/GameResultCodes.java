/*
 * Integer constants for game screen result and request codes.
 */
package com.bralevo.unified.commons.game;

public class GameResultCodes {
    public static final int NAVIGATE_TO_MAIN_SCREEN = 10000;
    public static final int START_GAME_REQUEST = 10000;
}
