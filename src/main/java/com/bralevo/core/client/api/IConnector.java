package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.RequestMessage;

/**
 * A connection to the server: sends requests and fires the received messages and connection
 * events through its event manager.
 */
public interface IConnector {

    enum State {
        DISCONNECTED, CONNECTING, CONNECTED
    }

    void connect();

    void disconnect();

    void write(RequestMessage message);

    IEventManager getEventManager();

    /**
     * @return the resolver that maps the ids of received messages to their classes
     */
    ITypeResolver getResolver();

    State getState();
}
