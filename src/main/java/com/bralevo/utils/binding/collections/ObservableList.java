package com.bralevo.utils.binding.collections;

import com.bralevo.utils.binding.Observable;

import java.util.List;

/**
 * A list whose invalidation listeners are told after every change.
 *
 * @param <E> the element type
 */
public interface ObservableList<E> extends List<E>, Observable {
}
