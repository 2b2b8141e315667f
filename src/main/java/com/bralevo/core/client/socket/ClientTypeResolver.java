package com.bralevo.core.client.socket;

import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Type resolver of the client. A class is registered under its public static ID field, or, for a
 * class without one, under the id an instance made by its no-argument constructor carries. A class
 * whose id can't be read that way (the connector's own events, which never come over the wire) is
 * skipped. A later registration of the same id replaces the earlier one.
 */
public class ClientTypeResolver implements ITypeResolver {

    private final Map<Integer, Class<? extends Message>> types = new ConcurrentHashMap<>();

    @Override
    public void addType(Class<? extends Message> type) throws Exception {
        final Integer id = idOf(type);
        if (id != null) {
            types.put(id, type);
        }
    }

    @Override
    public Class<? extends Message> resolve(Integer id) {
        return id == null ? null : types.get(id);
    }

    private static Integer idOf(Class<? extends Message> type) {
        try {
            final Field field = type.getField("ID");
            if (Modifier.isStatic(field.getModifiers())) {
                final Object value = field.get(null);
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // no readable static id: read it from an instance below
        }
        try {
            return type.newInstance().getId();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
