package com.bralevo.utils;

/**
 * Converts one value into another.
 *
 * @param <S> the source type
 * @param <T> the result type
 */
public interface Converter<S, T> {

    /**
     * Converts with {@link String#valueOf(Object)}, so null gives "null".
     */
    Converter<Object, String> TOSTRING = new Converter<Object, String>() {
        @Override
        public String convert(Object data) {
            return String.valueOf(data);
        }
    };

    T convert(S data);
}
