package com.bralevo.utils.binding;

import com.bralevo.utils.binding.listeners.ChangeListener;

/**
 * An observable that holds a value; change listeners get the old and the new value.
 *
 * @param <T> the value type
 */
public interface ObservableValue<T> extends Observable {

    T getValue();

    void addListener(ChangeListener<? super T> listener);

    void removeListener(ChangeListener<? super T> listener);
}
