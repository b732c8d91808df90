// Stand-in for Firebase's Realtime Database (firebase-database can't be had here; see README): the
// tree lives in memory and is loaded at first use from the JSON file named by the system property
// firebase.database (default stubs/database.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Children are kept in key order, as the server sends them. Listeners run on the main looper.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app;
    private final Map<ChildEventListener, String> childListeners = new LinkedHashMap<>();
    private Object root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        File file = new File(System.getProperty("firebase.database", "stubs/database.json"));
        try {
            if (file.isFile()) {
                root = normalize(new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't load " + file, e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    /**
     * The tree is kept in memory only, so there is nothing more to persist.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void addChildListener(String path, final ChildEventListener listener) {
        childListeners.put(listener, path);
        final TreeMap<String, Object> children = children(root, path);
        post(new Runnable() {
            @Override
            public void run() {
                for (String key : children.keySet()) {
                    if (childListeners.containsKey(listener)) {
                        listener.onChildAdded(new DataSnapshot(key, children.get(key)), children.lowerKey(key));
                    }
                }
            }
        });
    }

    void removeChildListener(ChildEventListener listener) {
        childListeners.remove(listener);
    }

    Object read(String path) {
        return find(root, path);
    }

    private static Object find(Object node, String path) {
        for (String name : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    /**
     * Replaces the node at path (null removes it), then tells each child listener what was added,
     * changed and removed under its path.
     */
    void write(String path, Object value) {
        Object oldRoot = root;
        root = with(root, path.split("/"), 0, normalize(value));
        for (final Map.Entry<ChildEventListener, String> entry : new LinkedHashMap<>(childListeners).entrySet()) {
            final TreeMap<String, Object> before = children(oldRoot, entry.getValue());
            final TreeMap<String, Object> after = children(root, entry.getValue());
            post(new Runnable() {
                @Override
                public void run() {
                    ChildEventListener listener = entry.getKey();
                    for (String key : before.keySet()) {
                        if (!after.containsKey(key)) {
                            listener.onChildRemoved(new DataSnapshot(key, before.get(key)));
                        }
                    }
                    for (String key : after.keySet()) {
                        DataSnapshot snapshot = new DataSnapshot(key, after.get(key));
                        if (!before.containsKey(key)) {
                            listener.onChildAdded(snapshot, after.lowerKey(key));
                        } else if (!before.get(key).equals(after.get(key))) {
                            listener.onChildChanged(snapshot, after.lowerKey(key));
                        }
                    }
                }
            });
        }
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static TreeMap<String, Object> children(Object tree, String path) {
        Object node = find(tree, path);
        // A TreeMap orders keys as plain strings, so "10" sorts before "9". Firebase puts keys
        // that parse as integers first, in numeric order, so previous-child names can differ from
        // Firebase for numeric keys.
        TreeMap<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                children.put((String) child.getKey(), child.getValue());
            }
        }
        return children;
    }

    /**
     * Copies the maps along the path, so earlier trees stay as they were, and drops emptied nodes.
     */
    private static Object with(Object node, String[] names, int index, Object value) {
        if (index == names.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) child.getKey(), child.getValue());
            }
        }
        Object child = with(copy.get(names[index]), names, index + 1, value);
        if (child == null) {
            copy.remove(names[index]);
        } else {
            copy.put(names[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /**
     * Maps and JSON objects become sorted maps; whole numbers become Long, others Double.
     */
    private static Object normalize(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
            value = map;
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object normalized = normalize(child.getValue());
                if (normalized != null) {
                    map.put(String.valueOf(child.getKey()), normalized);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
