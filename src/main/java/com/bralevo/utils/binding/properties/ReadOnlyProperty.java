package com.bralevo.utils.binding.properties;

import com.bralevo.utils.binding.ObservableValue;

/**
 * A property that callers may observe but not set.
 *
 * @param <T> the value type
 */
public interface ReadOnlyProperty<T> extends ObservableValue<T> {
}
