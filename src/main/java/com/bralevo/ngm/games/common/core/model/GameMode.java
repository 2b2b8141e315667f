package com.bralevo.ngm.games.common.core.model;

/**
 * How the player plays: DEMO offline with a demo balance, FOR_FUN offline with play money and the
 * server's limits, REAL for real money on the server.
 */
public enum GameMode {
    DEMO, FOR_FUN, REAL;

    /**
     * Reads the game's "real" argument: "1" or "true" is REAL, "0" or "false" is DEMO, and a mode
     * name ("for_fun") is that mode. Anything else gives the default.
     */
    public static GameMode parse(String value, GameMode defaultMode) {
        if (value == null) {
            return defaultMode;
        }
        String text = value.trim();
        if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
            return REAL;
        }
        if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
            return DEMO;
        }
        for (GameMode mode : values()) {
            if (mode.name().equalsIgnoreCase(text)) {
                return mode;
            }
        }
        return defaultMode;
    }
}
