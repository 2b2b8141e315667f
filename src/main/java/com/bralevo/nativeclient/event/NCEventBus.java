package com.bralevo.nativeclient.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronous event bus of the native client: handlers are registered by their handler
 * interface and {@link #fireEvent(Event)} calls each of them on the firing thread.
 */
public class NCEventBus {

    private final Map<Class<? extends Handler>, List<Handler>> handlers = new LinkedHashMap<>();

    public <H extends Handler> HandlerRegistration addHandler(final Class<H> type, final H handler) {
        synchronized (handlers) {
            List<Handler> list = handlers.get(type);
            if (list == null) {
                list = new ArrayList<>();
                handlers.put(type, list);
            }
            list.add(handler);
        }
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                synchronized (handlers) {
                    List<Handler> list = handlers.get(type);
                    if (list != null) {
                        list.remove(handler);
                    }
                }
            }
        };
    }

    /**
     * Removes the handler from every type it was registered under.
     */
    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            for (List<Handler> list : handlers.values()) {
                list.remove(handler);
            }
        }
    }

    /**
     * Dispatches the event to a snapshot of the handlers of its type, so a handler may add or
     * remove handlers while it runs.
     */
    @SuppressWarnings("unchecked")
    public <H extends Handler> void fireEvent(Event<H> event) {
        List<Handler> snapshot;
        synchronized (handlers) {
            List<Handler> list = handlers.get(event.associatedHandler());
            if (list == null) {
                return;
            }
            snapshot = new ArrayList<>(list);
        }
        for (Handler handler : snapshot) {
            event.dispatch((H) handler);
        }
    }
}
