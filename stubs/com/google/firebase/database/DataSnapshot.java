// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging view of one node of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String k : FirebaseDatabase.split(Collections.emptyList(), path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
            childKey = k;
        }
        return new DataSnapshot(childKey, node);
    }

    /** The value as String, Long, Double, Boolean or a HashMap of them; null if there is none. */
    public Object getValue() {
        // Every map becomes a HashMap here, even one keyed 0, 1, 2 and so on, which the Firebase
        // SDK returns as a List.
        return toJava(value, Object.class);
    }

    /**
     * The value as valueType: an object is made with its no-argument constructor and its public
     * setters (setX) or public fields are filled from the children with the same names; children
     * it has no place for are left out.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) toJava(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }

    private static Object toJava(Object v, Class<?> c) {
        if (v == null) {
            return null;
        }
        if (c == Object.class) {
            if (!(v instanceof Map)) {
                return v;
            }
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                map.put((String) e.getKey(), toJava(e.getValue(), Object.class));
            }
            return map;
        }
        if (c == String.class) {
            if (v instanceof String) {
                return v;
            }
            throw fail(v, c);
        }
        if (c == boolean.class || c == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            throw fail(v, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(v instanceof Number)) {
                throw fail(v, c);
            }
            Number n = (Number) v;
            // intValue wraps a number beyond the int range instead of failing, where the Firebase
            // SDK throws a DatabaseException.
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            throw fail(v, c);
        }
        if (!(v instanceof Map)) {
            throw fail(v, c);
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method m : c.getMethods()) {
                String name = propertyName(m, "set");
                if (name != null && m.getParameterTypes().length == 1) {
                    setters.put(name.toLowerCase(Locale.ROOT), m);
                }
            }
            Map<String, Field> fields = new HashMap<>();
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    fields.put(f.getName().toLowerCase(Locale.ROOT), f);
                }
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String name = ((String) e.getKey()).toLowerCase(Locale.ROOT);
                Method setter = setters.get(name);
                Field field = fields.get(name);
                if (setter != null) {
                    setter.invoke(bean, toJava(e.getValue(), setter.getParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, toJava(e.getValue(), field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to make " + c.getName() + ": " + e);
        }
    }

    private static DatabaseException fail(Object v, Class<?> c) {
        return new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getName());
    }

    /** The bean property a public instance method stands for (getTimeStamp: timeStamp), or null. */
    static String propertyName(Method m, String... prefixes) {
        if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
            return null;
        }
        for (String prefix : prefixes) {
            String n = m.getName();
            if (n.startsWith(prefix) && n.length() > prefix.length()) {
                return Character.toLowerCase(n.charAt(prefix.length())) + n.substring(prefix.length() + 1);
            }
        }
        return null;
    }
}
