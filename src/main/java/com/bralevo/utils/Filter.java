package com.bralevo.utils;

/**
 * Accepts or rejects an item.
 *
 * @param <T> the item type
 */
public interface Filter<T> {
    boolean accept(T item);
}
