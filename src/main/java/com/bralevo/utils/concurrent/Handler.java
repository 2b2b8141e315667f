package com.bralevo.utils.concurrent;

/**
 * Receives one value or event.
 *
 * @param <T> the handled type
 */
public interface Handler<T> {
    void handle(T event);
}
