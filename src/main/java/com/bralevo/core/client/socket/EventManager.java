package com.bralevo.core.client.socket;

import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.IEventManager;
import com.bralevo.core.messages.api.ResponseMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread-safe event manager. Handlers run on the thread that dispatches, in the order they were
 * registered; a handler registered twice runs twice. Handlers may register and remove handlers
 * while an event is dispatched; that takes effect from the next event.
 */
public class EventManager implements IEventManager {

    private final Map<Class<?>, List<IEventHandler<?>>> handlers = new ConcurrentHashMap<>();

    @Override
    public <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> type) {
        if (handler == null || type == null) {
            throw new NullPointerException("handler and type are required");
        }
        List<IEventHandler<?>> list = handlers.get(type);
        if (list == null) {
            synchronized (handlers) {
                list = handlers.get(type);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    handlers.put(type, list);
                }
            }
        }
        list.add(handler);
    }

    @Override
    public <T extends ResponseMessage> void removeEventHandler(IEventHandler<T> handler, Class<T> type) {
        final List<IEventHandler<?>> list = handlers.get(type);
        if (list != null) {
            list.remove(handler);
        }
    }

    @Override
    public <T extends ResponseMessage> void clearEventHandlers(Class<T> type) {
        final List<IEventHandler<?>> list = handlers.get(type);
        if (list != null) {
            list.clear();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void dispatchEvent(ResponseMessage event) {
        if (event == null) {
            return;
        }
        for (Class<?> type = event.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            final List<IEventHandler<?>> list = handlers.get(type);
            if (list == null) {
                continue;
            }
            for (IEventHandler handler : list) {
                if (handler instanceof IDisposableEventHandler) {
                    // Only the dispatch that removes it may run a disposable handler.
                    if (!list.remove(handler)) {
                        continue;
                    }
                }
                handler.onEvent(event);
            }
        }
    }
}
