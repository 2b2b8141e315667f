package com.bralevo.utils.binding;

import com.bralevo.utils.binding.listeners.InvalidationListener;

/**
 * Something whose changes can be listened to.
 */
public interface Observable {

    void addListener(InvalidationListener listener);

    void removeListener(InvalidationListener listener);
}
