package com.bralevo.utils;

/**
 * Creates instances from parameters.
 *
 * @param <T> the created type
 * @param <P> the parameters type
 */
public interface Factory<T, P> {
    T createInstance(P params);
}
