package com.bralevo.core.client.api;

/**
 * Receives the messages and connection events of one type.
 *
 * @param <T> the event type
 */
public interface IEventHandler<T> {
    void onEvent(T event);
}
