package com.bralevo.core.client.socket;

import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Type resolver of the client. A class is registered under its public static ID field, or, for a
 * class without one, under the id an instance made by its no-argument constructor carries. A later
 * registration of the same id replaces the earlier one.
 */
public class ClientTypeResolver implements ITypeResolver {

    private final Map<Integer, Class<? extends Message>> types = new ConcurrentHashMap<>();

    @Override
    public void addType(Class<? extends Message> type) throws Exception {
        final Integer id = idOf(type);
        if (id == null) {
            throw new IllegalArgumentException("Message class " + type.getName() + " has no id");
        }
        types.put(id, type);
    }

    @Override
    public Class<? extends Message> resolve(Integer id) {
        return id == null ? null : types.get(id);
    }

    private static Integer idOf(Class<? extends Message> type) throws Exception {
        try {
            final Field field = type.getField("ID");
            if (Modifier.isStatic(field.getModifiers())) {
                final Object value = field.get(null);
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
            }
        } catch (NoSuchFieldException e) {
            // no static id: read it from an instance below
        }
        return type.newInstance().getId();
    }
}
