// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree with listeners (no cloud).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The tree is made of TreeMap nodes (children sorted by key, so push keys come in time order) and
 * String / Long / Double / Boolean leaves. A write never changes a node in place: it copies the
 * nodes along its path, so a snapshot can keep the node it was given.
 * Listener callbacks are posted to the main thread with a Handler on Looper.getMainLooper(), as
 * the real service does: under Robolectric's paused looper they run when the test idles the main
 * looper. A callback posted for a listener that has been removed meanwhile is dropped.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Puts value (already in tree form, null removes) at path and tells the listeners it changes. */
    synchronized void write(List<String> path, Object value) {
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration r : registrations) {
            if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                affected.add(r);
                before.add(read(r.path));
            }
        }
        root = put(root, path, 0, value);
        for (int i = 0; i < affected.size(); i++) {
            Registration r = affected.get(i);
            Object after = read(r.path);
            if (r.valueListener != null) {
                if (!Objects.equals(before.get(i), after)) {
                    post(r, () -> r.valueListener.onDataChange(new DataSnapshot(lastKey(r.path), after)));
                }
            } else {
                fireChildEvents(r, before.get(i), after);
            }
        }
    }

    synchronized void addValueListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener, null);
        registrations.add(r);
        Object current = read(path);
        post(r, () -> listener.onDataChange(new DataSnapshot(lastKey(path), current)));
    }

    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        Registration r = new Registration(path, null, listener);
        registrations.add(r);
        fireChildEvents(r, null, read(path));
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.path.equals(path) && (r.valueListener == listener || r.childListener == listener)) {
                registrations.remove(i);
            }
        }
    }

    private synchronized boolean isActive(Registration r) {
        return r == null || registrations.contains(r);
    }

    /** Posts to the main thread; r is the registration that must still be there (null: always run). */
    void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isActive(r)) {
                event.run();
            }
        });
    }

    private void fireChildEvents(Registration r, Object before, Object after) {
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
        ChildEventListener listener = r.childListener;
        for (Map.Entry<?, ?> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot((String) e.getKey(), e.getValue());
                post(r, () -> listener.onChildRemoved(s));
            }
        }
        String previous = null;
        for (Map.Entry<?, ?> e : now.entrySet()) {
            DataSnapshot s = new DataSnapshot((String) e.getKey(), e.getValue());
            String previousKey = previous;
            if (!old.containsKey(e.getKey())) {
                post(r, () -> listener.onChildAdded(s, previousKey));
            } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                post(r, () -> listener.onChildChanged(s, previousKey));
            }
            previous = (String) e.getKey();
        }
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static List<String> split(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        for (String key : Arrays.asList(path.split("/"))) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }

    static class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }
}
