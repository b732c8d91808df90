// Stand-in for Firebase's snapshot (firebase-database can't be had here; see README).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * A node's key and value. getValue fills a class's public fields from the node's children.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            // A value that is not a map is only cast here, so asking for Integer on a stored Long
            // throws, whereas Firebase converts numbers.
            return valueType.cast(value);
        }
        try {
            T object = valueType.newInstance();
            for (Field field : valueType.getFields()) {
                Object child = ((Map<?, ?>) value).get(field.getName());
                if (child == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == long.class || type == Long.class) {
                    child = ((Number) child).longValue();
                } else if (type == int.class || type == Integer.class) {
                    child = ((Number) child).intValue();
                }
                field.set(object, child);
            }
            return object;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // This stub throws IllegalArgumentException on a failed conversion, where Firebase
            // throws DatabaseException.
            throw new IllegalArgumentException("Can't convert " + key + " to " + valueType.getSimpleName(), e);
        }
    }
}
