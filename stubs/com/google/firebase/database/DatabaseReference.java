/*
 * Stand-in for Firebase Realtime Database's reference to one node (see FirebaseDatabase). A value
 * is stored as the database keeps it: strings, numbers, booleans and dates as they are, an
 * object's bean properties as child nodes.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new key that no other push gives. */
    public DatabaseReference push() {
        // Keys here come in random order, unlike Firebase, whose push keys sort by creation time.
        return child("-" + UUID.randomUUID());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.write(path, toData(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Date) {
            return value;
        }
        // A Map or List is read through its getters like any bean here, unlike Firebase, which
        // stores its entries as children, and public fields are never read.
        Map<String, Object> node = new TreeMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && method.getParameterTypes().length == 0
                    && !Modifier.isStatic(method.getModifiers()) && !name.equals("getClass")) {
                try {
                    Object child = toData(method.invoke(value));
                    if (child != null) {
                        node.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), child);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Can't read " + name + " of " + value, e);
                }
            }
        }
        return node;
    }
}
