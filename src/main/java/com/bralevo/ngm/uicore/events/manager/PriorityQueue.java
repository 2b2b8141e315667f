package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners in hit order: the widget painted last (the topmost one) comes first. Listeners that
 * are not widgets come after all widgets, in the order they were added.
 */
public class PriorityQueue implements Iterable<InteractionListener> {

    private final List<InteractionListener> items = new ArrayList<InteractionListener>();
    private boolean sorted = true;

    private static final Comparator<InteractionListener> TOP_FIRST = new Comparator<InteractionListener>() {
        @Override
        public int compare(InteractionListener a, InteractionListener b) {
            boolean wa = a instanceof Widget, wb = b instanceof Widget;
            if (!wa || !wb) {
                return wa == wb ? 0 : wa ? -1 : 1;
            }
            return comparePaintOrder(((Widget) b).paintOrder(), ((Widget) a).paintOrder());
        }
    };

    /**
     * Compares two paint-order paths; a parent comes before its children, which paint over it.
     */
    static int comparePaintOrder(int[] a, int[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return a.length - b.length;
    }

    public void add(InteractionListener listener) {
        items.add(listener);
        sorted = false;
    }

    public void clear() {
        items.clear();
        sorted = true;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<InteractionListener> iterator() {
        if (!sorted) {
            Collections.sort(items, TOP_FIRST);
            sorted = true;
        }
        return items.iterator();
    }
}
