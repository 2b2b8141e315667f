package com.bralevo.gameplatform.regulations;

/**
 * Asks to send the message to the running game.
 */
public class SendMessageToGameEvent {

    private final String msg;

    public SendMessageToGameEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
