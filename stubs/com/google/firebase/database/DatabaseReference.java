// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Keys are not checked here, whereas the Firebase SDK throws a DatabaseException for a
        // path with '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, FirebaseDatabase.split(path, pathString));
    }

    /** A new child with a unique key: 8 characters of the time, then 12 random ones, in ASCII order. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return FirebaseDatabase.lastKey(path);
    }

    public Task<Void> setValue(Object value) {
        try {
            database.write(path, toTree(value));
        } catch (DatabaseException e) {
            return Tasks.forException(e);
        }
        // The task is already complete when returned, unlike the SDK's, which completes once the
        // server confirms the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getKey(), database.read(path)));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(getKey(), database.read(path));
        database.post(null, () -> listener.onDataChange(snapshot));
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i--] = 0;
            }
            if (i >= 0) {
                lastRandom[i]++;
            }
        } else {
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = random.nextInt(64);
            }
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < lastRandom.length; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        }
        return new String(key);
    }

    /**
     * Turns a value into tree form: numbers to Long or Double, maps and objects to sorted maps
     * (an object's public fields and its public getters, getX / isX, give the keys), null and
     * empty maps to nothing.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A List is refused here, while the SDK stores it as a node keyed 0, 1, 2 and so on.
        if (!(value instanceof Map) && (value.getClass().isArray() || value.getClass().getName().startsWith("java."))) {
            throw new DatabaseException("Unsupported type " + value.getClass().getName());
        }
        TreeMap<String, Object> node = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    // String.valueOf accepts a key of any type, where the SDK rejects a map whose
                    // keys are not Strings.
                    putChild(node, String.valueOf(e.getKey()), e.getValue());
                }
            } else {
                for (Field f : value.getClass().getFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                        putChild(node, f.getName(), f.get(value));
                    }
                }
                for (Method g : value.getClass().getMethods()) {
                    String name = DataSnapshot.propertyName(g, "get", "is");
                    if (name != null && g.getParameterTypes().length == 0 && g.getReturnType() != void.class
                            && (g.getName().startsWith("get") || g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class)) {
                        putChild(node, name, g.invoke(value));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to read " + value.getClass().getName() + ": " + e);
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child == null) {
            node.remove(key);
        } else {
            node.put(key, child);
        }
    }
}
