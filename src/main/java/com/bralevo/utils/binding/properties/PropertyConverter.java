package com.bralevo.utils.binding.properties;

import com.bralevo.utils.Converter;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.listeners.InvalidationListener;

/**
 * An observable value derived from a source value through {@link #convert(Object)}; it changes when
 * the source does, so a property can be bound to it.
 *
 * @param <S> the source value type
 * @param <T> the converted type
 */
public abstract class PropertyConverter<S, T> extends AbstractProperty<T> implements Converter<S, T> {

    private final ObservableValue<? extends S> source;

    public PropertyConverter(ObservableValue<? extends S> source) {
        this.source = source;
        source.addListener(new InvalidationListener<Observable>() {
            @Override
            public void invalidated(Observable observable) {
                invalidate();
            }
        });
    }

    @Override
    public T getValue() {
        return convert(source.getValue());
    }

    @Override
    public void setValue(T value) {
        throw new UnsupportedOperationException("A converted value cannot be set.");
    }
}
