package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Fired when the connection to the server is closed or lost.
 */
public class DisconnectEvent extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "DisconnectEvent";
    }
}
