package com.bralevo.ngm.messenger.api;

/**
 * Receives the answer to a message.
 *
 * @param <T> message type (the platform and the games use JSON text)
 */
public interface IMessageCallback<T> {

    void done(T response);
}
