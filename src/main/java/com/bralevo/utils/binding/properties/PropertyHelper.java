/*
 * Keeps one array of invalidation listeners and one of change listeners, and fires each kind in
 * the order it was added. Adds and removes build new arrays instead of editing the old ones. The
 * owner keeps the returned helper, where null stands for no listeners.
 */
package com.bralevo.utils.binding.properties;

import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.listeners.ChangeListener;
import com.bralevo.utils.binding.listeners.InvalidationListener;

import java.util.Arrays;

/**
 * Listener lists of an observable. The static methods take the helper held by the observable (null
 * while no listener is added) and return the one to keep. Listeners may add or remove listeners
 * while being notified; such changes take effect from the next notification.
 */
public final class PropertyHelper {

    /**
     * Shared zero-length arrays, so a new helper allocates nothing until a listener is added.
     */
    private static final InvalidationListener[] NO_INVALIDATION = new InvalidationListener[0];
    private static final ChangeListener[] NO_CHANGE = new ChangeListener[0];

    private InvalidationListener[] invalidationListeners = NO_INVALIDATION;
    private ChangeListener[] changeListeners = NO_CHANGE;

    private PropertyHelper() {
    }

    private boolean isEmpty() {
        return invalidationListeners.length == 0 && changeListeners.length == 0;
    }

    public static PropertyHelper addListener(PropertyHelper helper, InvalidationListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        final PropertyHelper res = helper == null ? new PropertyHelper() : helper;
        // Copies into an array one slot longer and puts the listener last, leaving the old array
        // untouched for any loop still reading it. A listener added twice appears twice and is
        // notified twice.
        final InvalidationListener[] list = Arrays.copyOf(res.invalidationListeners, res.invalidationListeners.length + 1);
        list[list.length - 1] = listener;
        res.invalidationListeners = list;
        return res;
    }

    public static PropertyHelper removeListener(PropertyHelper helper, InvalidationListener listener) {
        if (helper == null) {
            return null;
        }
        helper.invalidationListeners = remove(helper.invalidationListeners, listener);
        // Returning null when both lists are empty lets the owner drop the helper.
        return helper.isEmpty() ? null : helper;
    }

    public static PropertyHelper addListener(PropertyHelper helper, ChangeListener<?> listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        final PropertyHelper res = helper == null ? new PropertyHelper() : helper;
        final ChangeListener[] list = Arrays.copyOf(res.changeListeners, res.changeListeners.length + 1);
        list[list.length - 1] = listener;
        res.changeListeners = list;
        return res;
    }

    public static PropertyHelper removeListener(PropertyHelper helper, ChangeListener<?> listener) {
        if (helper == null) {
            return null;
        }
        helper.changeListeners = remove(helper.changeListeners, listener);
        return helper.isEmpty() ? null : helper;
    }

    /**
     * Removes the first occurrence only, so a listener added twice stays once.
     */
    private static <L> L[] remove(L[] list, Object listener) {
        for (int i = 0; i < list.length; i++) {
            // Elements are never null because the add methods reject null; a null listener
            // argument matches nothing.
            if (list[i].equals(listener)) {
                final L[] res = Arrays.copyOf(list, list.length - 1);
                // Example: removing index 1 from [a, b, c] copies [a, b] into a 2-slot array, then
                // shifts c onto index 1, giving [a, c].
                System.arraycopy(list, i + 1, res, i, list.length - i - 1);
                return res;
            }
        }
        // Not found: the same array is returned, so the field keeps its identity.
        return list;
    }

    /**
     * Notifies the invalidation listeners.
     */
    @SuppressWarnings("unchecked")
    public static void invalidate(PropertyHelper helper, Observable observable) {
        if (helper == null) {
            return;
        }
        // The for-each reads the array field once, so listeners added or removed during the loop
        // only replace the field and leave this pass unchanged.
        for (InvalidationListener listener : helper.invalidationListeners) {
            listener.invalidated(observable);
        }
    }

    /**
     * Notifies the change listeners.
     */
    @SuppressWarnings("unchecked")
    public static <T> void fireValueChanged(PropertyHelper helper, ObservableValue<T> observable, T oldValue, T newValue) {
        if (helper == null) {
            return;
        }
        for (ChangeListener listener : helper.changeListeners) {
            listener.changed(observable, oldValue, newValue);
        }
    }
}
