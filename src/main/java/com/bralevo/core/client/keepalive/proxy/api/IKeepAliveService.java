package com.bralevo.core.client.keepalive.proxy.api;

import com.bralevo.core.client.keepalive.messages.ClientPongMessage;
import com.bralevo.core.client.services.proxy.RequestType;

/**
 * Keeps the connection alive: answers the server's pings.
 */
public interface IKeepAliveService {

    @RequestType(ClientPongMessage.class)
    void pong();
}
