package com.bralevo.ngm.uicore.platform.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform services by their type (analytics, sharing, stores...): a platform registers its
 * implementations and the game looks them up.
 */
public class ServiceProvider {

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public void unregister(Class<?> type) {
        services.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        return (T) services.get(type);
    }

    public boolean has(Class<?> type) {
        return services.containsKey(type);
    }
}
