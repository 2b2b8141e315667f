/*
 * Request with the client pong id and no payload. IKeepAliveService.pong() takes no parameters, so
 * the proxy builds this message through its public no-argument constructor.
 */
package com.bralevo.core.client.keepalive.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * The client's answer to a server ping.
 */
public class ClientPongMessage extends RequestMessage {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.ClientPong.getId();

    public ClientPongMessage() {
        super(ID);
    }

    @Override
    public String toString() {
        return "ClientPongMessage [" + super.toString() + "]";
    }
}
