/*
 * Stand-in for Firebase Realtime Database, a server that is not served here. The tree lives in
 * this process: nodes are maps sorted by key, leaves are the stored values. As on a device, every
 * listener hears of a node at once and again after each write at, above or under it, on the main
 * thread, until it is removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Nothing to keep between starts: the data never leaves this process. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object data) {
        // A write at the root reference throws here, because there is no last key, unlike
        // Firebase, which replaces the whole tree.
        List<String> keys = keys(path);
        Map<String, Object> node = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            if (!(node.get(key) instanceof Map)) {
                node.put(key, new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(key);
        }
        String last = keys.get(keys.size() - 1);
        if (data == null) {
            node.remove(last);
        } else {
            node.put(last, data);
        }
        // Every listener at, above or under the written path is raised even when its value did not
        // change, unlike Firebase, which stays silent then.
        for (Map.Entry<String, ValueEventListener> listener : listeners) {
            if (isUnder(path, listener.getKey()) || isUnder(listener.getKey(), path)) {
                raise(listener.getKey(), listener.getValue());
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        raise(path, listener);
    }

    void unlisten(String path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    private void raise(final String path, final ValueEventListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(new AbstractMap.SimpleEntry<>(path, listener))) {
                    return;
                }
                listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), read(path)));
            }
        });
    }

    private static boolean isUnder(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    private static List<String> keys(String path) {
        return path.isEmpty() ? new ArrayList<String>() : Arrays.asList(path.split("/"));
    }
}
