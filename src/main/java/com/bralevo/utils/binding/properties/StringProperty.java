package com.bralevo.utils.binding.properties;

/**
 * A property holding a string.
 */
public class StringProperty extends AbstractProperty<String> {

    public StringProperty() {
    }

    public StringProperty(String value) {
        super(value);
    }
}
