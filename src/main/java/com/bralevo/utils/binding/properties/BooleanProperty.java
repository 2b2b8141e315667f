package com.bralevo.utils.binding.properties;

/**
 * A property holding a boolean; a value of null reads as false through {@link #get()}.
 */
public class BooleanProperty extends AbstractProperty<Boolean> {

    public BooleanProperty() {
        super(false);
    }

    public BooleanProperty(boolean value) {
        super(value);
    }

    public boolean get() {
        final Boolean value = getValue();
        return value == null ? false : value;
    }

    public void set(boolean value) {
        setValue(value);
    }

    public void setValue(boolean value) {
        setValue((Boolean) value);
    }
}
