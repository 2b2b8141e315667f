package com.bralevo.unified.commons.model;

/**
 * A message the server holds for the player, shown as a dialog; type picks the dialog kind.
 */
public class WaitingMessage {

    public final String id;
    public final String message;
    public final String type;

    public WaitingMessage(String id, String message, String type) {
        this.id = id;
        this.message = message;
        this.type = type;
    }
}
