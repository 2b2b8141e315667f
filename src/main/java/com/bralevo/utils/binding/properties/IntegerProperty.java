/*
 * Int property whose get, set and setValue take unboxed ints and whose updateValue override stores
 * a null as 0.
 */
package com.bralevo.utils.binding.properties;

/**
 * A property holding an int.
 */
public class IntegerProperty extends AbstractProperty<Integer> {

    public IntegerProperty() {
        super(0);
    }

    public IntegerProperty(int value) {
        super(value);
    }

    public int get() {
        return getValue();
    }

    public void set(int value) {
        setValue(value);
    }

    public void setValue(int value) {
        setValue((Integer) value);
    }

    /**
     * Stores null as 0.
     */
    @Override
    protected void updateValue(Integer newValue) {
        // Both branches of the conditional are int, so the primitive overload is chosen rather
        // than this method, and no recursion occurs.
        updateValue(newValue == null ? 0 : newValue.intValue());
    }

    protected void updateValue(int newValue) {
        super.updateValue(newValue);
    }
}
