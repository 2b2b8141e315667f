package com.bralevo.ngm.messenger.api;

/**
 * Handles messages the platform sends to the game; the answer, if any, goes to the callback
 * (which may be null when the sender expects none).
 *
 * @param <T> message type
 */
public interface IMessageHandler<T> {

    void onMessage(T message, IMessageCallback<T> callback);
}
