package com.bralevo.core.messages.api;

/**
 * A message the client sends to the server.
 */
public abstract class RequestMessage extends Message {

    private static final long serialVersionUID = 1L;

    protected RequestMessage() {
    }

    protected RequestMessage(Integer id) {
        super(id);
    }
}
