package com.bralevo.ngm.games.common.table.card.dynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named store of the parts a card game is made of (controllers, animators, calculators): each is
 * registered under its type, as an instance or as a class created on first use.
 */
public class DynamicFactory<T> {

    protected final String name;
    protected final Map<String, Class<? extends T>> classes = new LinkedHashMap<>();
    protected final Map<String, T> instances = new LinkedHashMap<>();

    public DynamicFactory(String name) {
        this.name = name;
    }

    public DynamicFactory<T> register(String type, Class<? extends T> clazz) {
        classes.put(type, clazz);
        instances.remove(type);
        return this;
    }

    public DynamicFactory<T> register(String type, T instance) {
        classes.remove(type);
        instances.put(type, instance);
        return this;
    }

    /** The part of the given type, created on first use; null when no part has that type. */
    public T get(String type) {
        T instance = instances.get(type);
        if (instance == null) {
            Class<? extends T> clazz = classes.get(type);
            if (clazz != null) {
                try {
                    instance = clazz.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("[" + name + "] cannot create " + type + ": " + e.getMessage(), e);
                }
                instances.put(type, instance);
            }
        }
        return instance;
    }

    /** All registered parts. */
    public Collection<T> getAll() {
        List<T> all = new ArrayList<>();
        for (String type : classes.keySet()) {
            get(type);
        }
        all.addAll(instances.values());
        return all;
    }
}
