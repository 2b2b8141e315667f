package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Ping of the gateway; the client answers it to show that it is still there.
 */
public class ServerPingMessage extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.ServerPing.getId();

    public ServerPingMessage() {
        super(ID);
    }

    @Override
    public String toString() {
        return "ServerPingMessage [" + super.toString() + "]";
    }
}
