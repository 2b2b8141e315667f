package com.bralevo.ngm.messenger.api;

/**
 * Channel from the game to the platform.
 *
 * @param <T> message type
 */
public interface IRemoteMessenger<T> {

    /**
     * Sends a request to the platform; target names the receiver (a session id, or empty for the
     * platform itself), the callback may be null.
     */
    void sendRequest(String target, T message, IMessageCallback<T> callback);
}
