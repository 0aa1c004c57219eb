// Stand-in for Firebase's FirebaseDatabase: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A tree held in memory while the process runs. A node is a String, Number or Boolean leaf, or a
 * non-empty TreeMap of its children; an absent node is null. A write never changes a stored node,
 * it replaces the nodes along its path with new ones, so the tree from before a write can be
 * compared with the tree after it. Each run of the app (FirebaseApp) starts with an empty tree.
 */
public class FirebaseDatabase {

    /**
     * Keeps the whole database as a tree in memory that a new FirebaseApp instance resets, unlike
     * Firebase, which stores data on its servers and keeps it between runs; each write applies at
     * once and posts onDataChange on the main looper to every kept listener whose value changed.
     */
    private static FirebaseApp app;
    private static FirebaseDatabase instance;

    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    void write(List<String> path, Object value) {
        Object before = root;
        root = replace(root, path, 0, copy(value));
        for (Registration registration : registrations) {
            Object now = find(root, registration.path);
            if (!Objects.equals(find(before, registration.path), now)) {
                raise(registration.listener, registration.path, now);
            }
        }
    }

    void listen(List<String> path, ValueEventListener listener, boolean keep) {
        if (keep) {
            registrations.add(new Registration(path, listener));
        }
        raise(listener, path, find(root, path));
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        registrations.removeIf(registration -> registration.path.equals(path) && registration.listener == listener);
    }

    private static void raise(ValueEventListener listener, List<String> path, Object value) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        DataSnapshot snapshot = new DataSnapshot(key, copy(value));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Returns node with the value at path from index on replaced, or null if nothing is left. */
    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>();
        String key = path.get(index);
        Object child = replace(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    /** A deep copy of a value in the tree's form: maps become TreeMaps without null entries. */
    private static Object copy(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        // Lists and plain Java objects throw here, unlike Firebase, which stores both.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    /** The value at path under node, or null if there is none. */
    static Object find(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The segments of a path such as "UserData/abc/userinfo", without empty ones. */
    static List<String> splitPath(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    private static final class Registration {

        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
