package com.bralevo.utils.binding.properties;

import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.listeners.ChangeListener;
import com.bralevo.utils.binding.listeners.InvalidationListener;

/**
 * Base of the properties. {@link #setValue(Object)} stores a value different from the current one
 * (by equals) and calls {@link #invalidate()}, which subclasses override to react to changes and
 * which notifies the invalidation listeners, then the change listeners when the value differs from
 * the one they saw last.
 *
 * @param <T> the value type
 */
public abstract class AbstractProperty<T> implements Property<T> {

    private T value;
    private PropertyHelper helper;
    private ObservableValue<? extends T> source;
    private InvalidationListener<Observable> sourceListener;

    protected AbstractProperty() {
    }

    protected AbstractProperty(T value) {
        this.value = value;
    }

    /**
     * @return the name of the property, null unless a subclass gives one
     */
    public String getName() {
        return null;
    }

    /**
     * @return the object that holds this property, null unless a subclass gives one
     */
    public Object getBean() {
        return null;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T newValue) {
        if (source != null) {
            throw new IllegalStateException("A bound value cannot be set.");
        }
        store(newValue);
    }

    private void store(T newValue) {
        final T old = value;
        updateValue(newValue);
        final T current = value;
        if (old == null ? current == null : old.equals(current)) {
            return;
        }
        invalidate();
        fireChange(old, current);
    }

    /**
     * Stores a new value; subclasses override it to adjust values before they are stored. The
     * listeners are told afterwards if the stored value differs from the one before.
     */
    protected void updateValue(T newValue) {
        value = newValue;
    }

    /**
     * Notifies the invalidation listeners. Called on every change of the value.
     */
    protected void invalidate() {
        PropertyHelper.invalidate(helper, this);
    }

    /**
     * Notifies the change listeners. Called on every change of the value, after
     * {@link #invalidate()}.
     */
    protected void fireChange(T oldValue, T newValue) {
        PropertyHelper.fireValueChanged(helper, this, oldValue, newValue);
    }

    @Override
    public void addListener(InvalidationListener listener) {
        helper = PropertyHelper.addListener(helper, listener);
    }

    @Override
    public void removeListener(InvalidationListener listener) {
        helper = PropertyHelper.removeListener(helper, listener);
    }

    @Override
    public void addListener(ChangeListener<? super T> listener) {
        helper = PropertyHelper.addListener(helper, listener);
    }

    @Override
    public void removeListener(ChangeListener<? super T> listener) {
        helper = PropertyHelper.removeListener(helper, listener);
    }

    /**
     * Takes the source's value now and on each of its changes, until {@link #unbind()}.
     */
    @Override
    public void bind(final ObservableValue<? extends T> newSource) {
        if (newSource == null) {
            throw new NullPointerException("Cannot bind to null");
        }
        if (newSource == source) {
            return;
        }
        unbind();
        source = newSource;
        sourceListener = new InvalidationListener<Observable>() {
            @Override
            public void invalidated(Observable observable) {
                store(newSource.getValue());
            }
        };
        source.addListener(sourceListener);
        store(source.getValue());
    }

    @Override
    public void unbind() {
        if (source != null) {
            source.removeListener(sourceListener);
            source = null;
            sourceListener = null;
        }
    }

    @Override
    public boolean isBound() {
        return source != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[value=" + getValue() + "]";
    }
}
