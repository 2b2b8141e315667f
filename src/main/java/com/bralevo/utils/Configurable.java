package com.bralevo.utils;

/**
 * Something set up from a configuration.
 *
 * @param <C> the configuration type
 */
public interface Configurable<C> {
    void setup(C config);
}
