package com.bralevo.utils.binding.properties;

import com.bralevo.utils.binding.ObservableValue;

/**
 * A settable observable value that can be bound to another observable value; while bound it
 * follows that value and can not be set.
 *
 * @param <T> the value type
 */
public interface Property<T> extends ReadOnlyProperty<T> {

    void setValue(T value);

    void bind(ObservableValue<? extends T> source);

    void unbind();

    boolean isBound();
}
