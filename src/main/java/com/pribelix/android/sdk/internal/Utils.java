package com.pribelix.android.sdk.internal;

import java.util.Collection;
import java.util.Comparator;

public class Utils {

    /**
     * True when the comparator finds an element of the collection equal (0) to the item.
     */
    public static <T> boolean collectionContains(Collection<T> collection, T item, Comparator<T> comparator) {
        for (T element : collection) {
            if (comparator.compare(element, item) == 0) {
                return true;
            }
        }
        return false;
    }
}
