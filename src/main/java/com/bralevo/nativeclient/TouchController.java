package com.bralevo.nativeclient;

/**
 * Switch for the player's touches on the game: while the game is being cleared or reset they are
 * not passed on.
 */
public final class TouchController {

    private static volatile boolean enabled = true;

    private TouchController() {
    }

    public static void setEnabled(boolean enabled) {
        TouchController.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
