package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Fired when the connector has connected to the server.
 */
public class ConnectEvent extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "ConnectEvent";
    }
}
