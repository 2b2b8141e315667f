/*
 * Maps event classes to handler lists and delivers fired objects by walking the event's class
 * chain; registration and lookup are synchronized, while handlers run outside the lock on a copied
 * list.
 */
package com.bralevo.ngm.uicore.events;

import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers events to the handlers registered for the event's class and its superclasses, in
 * registration order. Handlers may add or remove handlers while an event is delivered; the
 * change applies from the next event.
 */
public class EventBus {

    private final Map<Class<?>, List<Handler<?>>> handlers = new HashMap<Class<?>, List<Handler<?>>>();

    /**
     * The list is created on first use; the same handler added twice runs twice per event, and the
     * returned registration removes it for this type.
     */
    public synchronized <E> HandlerRegistration addHandler(final Class<E> type, final Handler<? super E> handler) {
        List<Handler<?>> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<Handler<?>>();
            handlers.put(type, list);
        }
        list.add(handler);
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                EventBus.this.removeHandler(type, handler);
            }
        };
    }

    public synchronized void removeHandler(Class<?> type, Handler<?> handler) {
        List<Handler<?>> list = handlers.get(type);
        if (list != null) {
            // Drops only the first equal entry; an emptied list is removed so hasHandlers turns
            // false.
            list.remove(handler);
            if (list.isEmpty()) {
                handlers.remove(type);
            }
        }
    }

    public synchronized boolean hasHandlers(Class<?> type) {
        // Exact class only; registrations for a superclass are not counted.
        return handlers.containsKey(type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    /**
     * Same as {@link #fire(Object)}.
     */
    public void fireEvent(Object event) {
        fire(event);
    }

    public void fire(Object event) {
        // A snapshot, so handlers added or removed during delivery take effect from the next fire.
        List<Handler> targets = new ArrayList<Handler>();
        synchronized (this) {
            // The event's own class comes first, then each superclass, so subclass handlers run
            // before superclass ones; interfaces are not looked up.
            for (Class<?> c = event.getClass(); c != null; c = c.getSuperclass()) {
                List<Handler<?>> list = handlers.get(c);
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        for (Handler h : targets) {
            h.handle(event);
            if (event instanceof Event && ((Event) event).isConsumed()) {
                break;
            }
        }
    }

    public synchronized void clear() {
        handlers.clear();
    }
}
