/*
 * Carries one chat line from a game window to the server under the casino chat request id. The
 * window id is stored through the inherited setter and the text in this class's own field.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * A chat line sent to the game server.
 */
public class ChatRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoChatRequest.getId();

    private String message;

    public ChatRequest() {
        super(ID);
    }

    /**
     * Sets the window id through the parent before keeping the message, so one call fills both.
     */
    public ChatRequest(String windowId, String message) {
        super(ID);
        setWindowId(windowId);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints the message first, then the parent's own description.
        return "ChatRequest [message=" + message + ", " + super.toString() + "]";
    }
}
