/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the in-memory
 * tree of the FirebaseDatabase stand-in. See FirebaseDatabase.
 */
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                this.path.add(name);
            }
        }
    }

    /**
     * Unlike the real client, which throws a DatabaseException for a path containing characters
     * such as '.', '#', '$', '[' or ']', this stub accepts any string.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
    }

    /**
     * Stores a snapshot of the value at this path, replacing what was there; null removes it.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // The write lands at once and nothing is returned, whereas the real client returns a Task
        // that completes only after the server has the data.
        Object snapshot = snapshot(value);
        synchronized (database) {
            if (path.isEmpty()) {
                database.root.clear();
                if (snapshot instanceof Map) {
                    database.root.putAll((Map<String, Object>) snapshot);
                }
                return;
            }
            Map<String, Object> node = database.root;
            for (String name : path.subList(0, path.size() - 1)) {
                Object next = node.get(name);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(name, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (snapshot == null) {
                node.remove(last);
            } else {
                node.put(last, snapshot);
            }
        }
    }

    /**
     * Not in the real client, which reads through listeners: a copy of what this path holds, or
     * null when it holds nothing.
     */
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            for (String name : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(name);
            }
            return snapshot(node);
        }
    }

    private static Object snapshot(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), snapshot(entry.getValue()));
            }
            return map;
        }
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                list.add(snapshot(item));
            }
            return list;
        }
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(snapshot(Array.get(value, i)));
            }
            return list;
        }
        // Any other object is stored as a map of its public getters, getX and isX giving x.
        Map<String, Object> map = new LinkedHashMap<>();
        // Only public getters are read here, while the real client's mapper also reads public
        // fields.
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || name.equals("getClass")
                    || method.getParameterCount() > 0 || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            try {
                map.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1),
                        snapshot(method.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + name + " of " + value.getClass(), e);
            }
        }
        return map;
    }
}
