package com.bralevo.utils.reflection;

import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates instances from type names registered for classes. Aliases are other names for a
 * registered type; a deprecated alias logs a warning on use while deprecation warnings are on.
 * Errors (unknown type, duplicate registration) are logged and skipped, or thrown with failFast.
 *
 * @param <T> the base type of the created instances
 */
public class TypeFactory<T> {

    private static final Log log = Logger.getLogger(TypeFactory.class);

    private final String prefix;
    private final Map<String, Class<? extends T>> types = new LinkedHashMap<>();
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private final Map<String, Boolean> deprecatedAliases = new LinkedHashMap<>();
    private boolean allowOverride;
    private boolean failFast;
    private boolean deprecations = true;

    public TypeFactory() {
        this("");
    }

    /**
     * @param prefix starts the log lines of this factory
     */
    public TypeFactory(String prefix) {
        this.prefix = prefix;
    }

    public void allowOverride(boolean flag) {
        allowOverride = flag;
    }

    public void failFast(boolean flag) {
        failFast = flag;
    }

    public void deprecations(boolean flag) {
        deprecations = flag;
    }

    private void fail(String message) {
        if (failFast) {
            throw new IllegalArgumentException(prefix + message);
        }
        log.warn(prefix + message);
    }

    public synchronized void register(String type, Class<? extends T> clazz) {
        final Class<? extends T> old = types.get(type);
        if (old != null && old != clazz && !allowOverride) {
            fail("Type '" + type + "' is already registered for " + old.getName() + ", " + clazz.getName() + " skipped");
            return;
        }
        types.put(type, clazz);
    }

    public synchronized void registerAlias(String alias, String type, boolean deprecated) {
        if (types.containsKey(alias) && !allowOverride) {
            fail("Alias '" + alias + "' is a registered type, skipped");
            return;
        }
        aliases.put(alias, type);
        deprecatedAliases.put(alias, deprecated);
    }

    public synchronized void unregisterAll() {
        types.clear();
        aliases.clear();
        deprecatedAliases.clear();
    }

    private String resolve(String type) {
        final String target = aliases.get(type);
        if (target == null) {
            return type;
        }
        if (deprecations && Boolean.TRUE.equals(deprecatedAliases.get(type))) {
            log.warn(prefix + "Type '" + type + "' is deprecated, use '" + target + "'");
        }
        return target;
    }

    /**
     * @return the class registered for the type or alias, or null
     */
    public synchronized Class<? extends T> typeClass(String type) {
        return types.get(resolve(type));
    }

    /**
     * @return the type name the class is registered under, or null
     */
    public synchronized String classType(Class<?> clazz) {
        for (Map.Entry<String, Class<? extends T>> e : types.entrySet()) {
            if (e.getValue() == clazz) {
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized Collection<String> getTypes() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(types.keySet()));
    }

    /**
     * @return a new instance of the class registered for the type, or null when none is
     */
    public T create(String type) {
        final Class<? extends T> clazz = typeClass(type);
        if (clazz == null) {
            fail("Unknown type '" + type + "'");
            return null;
        }
        return Reflection.newInstance(clazz);
    }

    /**
     * Same as {@link #create(String)}.
     */
    public T getInstance(String type) {
        return create(type);
    }
}
