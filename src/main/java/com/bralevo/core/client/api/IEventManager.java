package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Registry of event handlers by message type. A dispatched event goes to the handlers registered
 * for its class and for each of its superclasses.
 */
public interface IEventManager {

    <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> type);

    <T extends ResponseMessage> void removeEventHandler(IEventHandler<T> handler, Class<T> type);

    /**
     * Removes every handler registered for the type.
     */
    <T extends ResponseMessage> void clearEventHandlers(Class<T> type);

    void dispatchEvent(ResponseMessage event);
}
