package com.bralevo.unified.dialogs.virtualcard;

/**
 * The player has no active id token, so no QR code can be asked for.
 */
public class EmptyAccessIdToken extends Exception {

    public EmptyAccessIdToken() {
        super("Player has no active id token");
    }
}
