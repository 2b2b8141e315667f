/*
 * Boolean property with unboxed get and set; a null reaching updateValue is stored as false.
 */
package com.bralevo.utils.binding.properties;

/**
 * A property holding a boolean.
 */
public class BooleanProperty extends AbstractProperty<Boolean> {

    public BooleanProperty() {
        super(false);
    }

    public BooleanProperty(boolean value) {
        super(value);
    }

    public boolean get() {
        return getValue();
    }

    public void set(boolean value) {
        setValue(value);
    }

    public void setValue(boolean value) {
        // The cast selects the boxed setValue; with a bare boolean the call would bind to
        // setValue(boolean) itself and recurse.
        setValue((Boolean) value);
    }

    /**
     * Stores null as false.
     */
    @Override
    protected void updateValue(Boolean newValue) {
        updateValue(newValue == null ? false : newValue.booleanValue());
    }

    protected void updateValue(boolean newValue) {
        super.updateValue(newValue);
    }
}
