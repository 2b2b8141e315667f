package com.bralevo.utils.binding.properties;

/**
 * A property holding any object.
 *
 * @param <T> the value type
 */
public class ObjectProperty<T> extends AbstractProperty<T> {

    public ObjectProperty() {
    }

    public ObjectProperty(T value) {
        super(value);
    }
}
