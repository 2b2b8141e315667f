package com.bralevo.utils.binding.listeners;

import com.bralevo.utils.binding.Observable;

/**
 * Told when an observable has changed.
 *
 * @param <T> the observable type the listener is added to
 */
public interface InvalidationListener<T extends Observable> {

    void invalidated(T observable);
}
