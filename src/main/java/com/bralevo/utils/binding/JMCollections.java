/*
 * Creates observable lists backed by a new ArrayList that only the returned wrapper holds, so
 * changes go through it and notify listeners.
 */
package com.bralevo.utils.binding;

import com.bralevo.utils.binding.collections.ObservableList;
import com.bralevo.utils.binding.collections.ObservableListWrapper;

import java.util.ArrayList;

/**
 * Factories of observable collections.
 */
public final class JMCollections {

    private JMCollections() {
    }

    public static <E> ObservableList<E> observableArrayList() {
        return new ObservableListWrapper<>(new ArrayList<E>());
    }
}
