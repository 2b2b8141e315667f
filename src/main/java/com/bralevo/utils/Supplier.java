package com.bralevo.utils;

/**
 * Supplies a value each time it is asked.
 *
 * @param <T> the value type
 */
public interface Supplier<T> {
    T get();
}
