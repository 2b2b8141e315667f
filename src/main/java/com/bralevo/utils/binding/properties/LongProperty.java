package com.bralevo.utils.binding.properties;

/**
 * A property holding a long; a value of null reads as 0L through {@link #get()}.
 */
public class LongProperty extends AbstractProperty<Long> {

    public LongProperty() {
        super(0L);
    }

    public LongProperty(long value) {
        super(value);
    }

    public long get() {
        final Long value = getValue();
        return value == null ? 0L : value;
    }

    public void set(long value) {
        setValue(value);
    }

    public void setValue(long value) {
        setValue((Long) value);
    }
}
