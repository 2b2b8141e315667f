package com.bralevo.utils.binding.properties;

/**
 * A property holding a int; a value of null reads as 0 through {@link #get()}.
 */
public class IntegerProperty extends AbstractProperty<Integer> {

    public IntegerProperty() {
        super(0);
    }

    public IntegerProperty(int value) {
        super(value);
    }

    public int get() {
        final Integer value = getValue();
        return value == null ? 0 : value;
    }

    public void set(int value) {
        setValue(value);
    }

    public void setValue(int value) {
        setValue((Integer) value);
    }
}
