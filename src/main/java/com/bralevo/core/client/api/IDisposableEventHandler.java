package com.bralevo.core.client.api;

/**
 * An event handler that is removed after it has handled its first event.
 *
 * @param <T> the event type
 */
public interface IDisposableEventHandler<T> extends IEventHandler<T> {
}
