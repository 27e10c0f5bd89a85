/*
 * Stand-in for Firebase Realtime Database's snapshot of one node (see FirebaseDatabase).
 * getValue(Class) builds the object with its no-argument constructor and one setter a child; a
 * child that doesn't fit the class throws.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return fromData(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromData(Object data, Class<T> type) {
        if (data == null || type.isInstance(data)) {
            return (T) data;
        }
        // Only Long is converted from a number here, unlike Firebase, which also converts to
        // Integer and Double, so a stored Long read into an int or double property throws.
        if (data instanceof Number && (type == Long.class || type == long.class)) {
            return (T) Long.valueOf(((Number) data).longValue());
        }
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + data + " to " + type.getName());
        }
        try {
            T object = type.newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) data).entrySet()) {
                String name = (String) child.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                // Only setters are looked up here, unlike Firebase, which also fills public
                // fields.
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(object, fromData(child.getValue(), method.getParameterTypes()[0]));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert " + data + " to " + type.getName(), e);
        }
    }
}
