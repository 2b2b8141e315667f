/*
 * Set backed by an IdentityHashMap whose keys are the elements, so add, remove and contains
 * compare with == and System.identityHashCode.
 */
package com.bralevo.utils.collections;

import java.util.AbstractSet;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * A set that tells elements apart by identity (==) rather than equals.
 *
 * @param <E> the element type
 */
public class IdentityHashSet<E> extends AbstractSet<E> {

    private final IdentityHashMap<E, Boolean> map = new IdentityHashMap<>();

    @Override
    public boolean add(E e) {
        // Every key maps to Boolean.TRUE, so a null from put means the element was absent and has
        // now been added.
        return map.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
