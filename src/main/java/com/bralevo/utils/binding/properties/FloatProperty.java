package com.bralevo.utils.binding.properties;

/**
 * A property holding a float; a value of null reads as 0f through {@link #get()}.
 */
public class FloatProperty extends AbstractProperty<Float> {

    public FloatProperty() {
        super(0f);
    }

    public FloatProperty(float value) {
        super(value);
    }

    public float get() {
        final Float value = getValue();
        return value == null ? 0f : value;
    }

    public void set(float value) {
        setValue(value);
    }

    public void setValue(float value) {
        setValue((Float) value);
    }
}
