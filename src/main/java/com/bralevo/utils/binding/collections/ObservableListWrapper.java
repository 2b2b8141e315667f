/*
 * Implements a mutable list by overriding AbstractList's get, size, set, add and remove. Each
 * change is forwarded to the wrapped list, and then the invalidation listeners kept in a
 * PropertyHelper are notified. Bulk operations inherited from AbstractList, such as addAll or
 * removal through an iterator, call these methods once per element. They therefore notify once per
 * element.
 */
package com.bralevo.utils.binding.collections;

import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.PropertyHelper;

import java.util.AbstractList;
import java.util.List;

/**
 * An observable view of a list: changes made through the wrapper notify the listeners, changes
 * made to the wrapped list directly do not.
 *
 * @param <E> the element type
 */
public class ObservableListWrapper<E> extends AbstractList<E> implements ObservableList<E> {

    private final List<E> list;
    /**
     * Starts null and is replaced by whatever PropertyHelper returns on each add or remove of a
     * listener.
     */
    private PropertyHelper helper;

    public ObservableListWrapper(List<E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int index, E element) {
        final E old = list.set(index, element);
        // Listeners are notified only after the change, so they see the new contents; if the
        // wrapped list throws, nobody is notified.
        invalidate();
        return old;
    }

    @Override
    public void add(int index, E element) {
        list.add(index, element);
        invalidate();
    }

    @Override
    public E remove(int index) {
        final E old = list.remove(index);
        invalidate();
        return old;
    }

    @Override
    public void clear() {
        // Clearing an empty list changes nothing and notifies nobody.
        if (!list.isEmpty()) {
            list.clear();
            invalidate();
        }
    }

    @Override
    public void addListener(InvalidationListener listener) {
        helper = PropertyHelper.addListener(helper, listener);
    }

    @Override
    public void removeListener(InvalidationListener listener) {
        helper = PropertyHelper.removeListener(helper, listener);
    }

    protected void invalidate() {
        PropertyHelper.invalidate(helper, this);
    }
}
