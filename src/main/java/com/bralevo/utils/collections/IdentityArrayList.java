/*
 * ArrayList whose searches compare with == instead of equals; contains and remove(Object) go
 * through the overridden indexOf, so two equal but distinct objects are told apart.
 */
package com.bralevo.utils.collections;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that finds elements by identity (==) rather than equals.
 *
 * @param <E> the element type
 */
public class IdentityArrayList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    public IdentityArrayList() {
    }

    public IdentityArrayList(int capacity) {
        super(capacity);
    }

    public IdentityArrayList(Collection<? extends E> values) {
        super(values);
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < size(); i++) {
            // == also matches a null argument against null elements.
            if (get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public boolean remove(Object o) {
        final int i = indexOf(o);
        if (i < 0) {
            return false;
        }
        // With an int argument this resolves to remove(int index), not back to remove(Object).
        remove(i);
        return true;
    }
}
