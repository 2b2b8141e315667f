/*
 * Long property with unboxed accessors; a null handed to updateValue is stored as 0L.
 */
package com.bralevo.utils.binding.properties;

/**
 * A property holding a long.
 */
public class LongProperty extends AbstractProperty<Long> {

    public LongProperty() {
        super(0L);
    }

    public LongProperty(long value) {
        super(value);
    }

    public long get() {
        return getValue();
    }

    public void set(long value) {
        setValue(value);
    }

    public void setValue(long value) {
        // Casting to Long calls the inherited boxed setValue; with a bare long the call would bind
        // to this method again.
        setValue((Long) value);
    }

    /**
     * Stores null as 0L.
     */
    @Override
    protected void updateValue(Long newValue) {
        updateValue(newValue == null ? 0L : newValue.longValue());
    }

    protected void updateValue(long newValue) {
        super.updateValue(newValue);
    }
}
