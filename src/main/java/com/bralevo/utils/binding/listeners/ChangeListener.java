package com.bralevo.utils.binding.listeners;

import com.bralevo.utils.binding.ObservableValue;

/**
 * Told when the value of an observable value has changed, with the old and the new value.
 *
 * @param <T> the value type
 */
public interface ChangeListener<T> {

    void changed(ObservableValue<? extends T> observable, T oldValue, T newValue);
}
