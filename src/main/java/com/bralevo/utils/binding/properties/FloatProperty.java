/*
 * Float property with unboxed get and set; the boxed updateValue override routes through the
 * primitive overload so a null is stored as 0f.
 */
package com.bralevo.utils.binding.properties;

/**
 * A property holding a float.
 */
public class FloatProperty extends AbstractProperty<Float> {

    public FloatProperty() {
        super(0f);
    }

    public FloatProperty(float value) {
        super(value);
    }

    public float get() {
        return getValue();
    }

    public void set(float value) {
        setValue(value);
    }

    public void setValue(float value) {
        setValue((Float) value);
    }

    /**
     * Stores null as 0f.
     */
    @Override
    protected void updateValue(Float newValue) {
        updateValue(newValue == null ? 0f : newValue.floatValue());
    }

    protected void updateValue(float newValue) {
        // Going through super reaches the base implementation; an unqualified call with a float
        // would select this method again.
        super.updateValue(newValue);
    }
}
