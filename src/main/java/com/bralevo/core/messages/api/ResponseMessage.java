package com.bralevo.core.messages.api;

/**
 * A message the server sends to the client, either as the answer to a request or on its own
 * (notification). Connection events are response messages too, so one handler registry serves both.
 */
public abstract class ResponseMessage extends Message {

    private static final long serialVersionUID = 1L;

    protected ResponseMessage() {
    }

    protected ResponseMessage(Integer id) {
        super(id);
    }

    /**
     * Id of the server message this one belongs to; null when the message carries none.
     */
    public Integer getUmid() {
        return null;
    }
}
