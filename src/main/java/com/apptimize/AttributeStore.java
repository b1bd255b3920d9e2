package com.apptimize;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The attributes of the user and the device, kept per {@link AttributeType}. */
public class AttributeStore {
    private final Map<AttributeType, Map<String, Object>> values = new EnumMap<AttributeType, Map<String, Object>>(AttributeType.class);

    /** Adds or overwrites the given attributes of a type; returns whether any value changed. */
    public synchronized boolean update(AttributeType type, Map<String, Object> attributes) {
        Map<String, Object> previous = getByType(type);
        Map<String, Object> next = new HashMap<String, Object>(previous);
        if (attributes != null) {
            next.putAll(attributes);
        }
        values.put(type, next);
        return !previous.equals(next);
    }

    /** The attributes of the given types, one entry per type that has any. */
    public synchronized List<AttributeEntry> snapshot(AttributeType[] types) {
        List<AttributeEntry> entries = new ArrayList<AttributeEntry>();
        for (AttributeType type : types) {
            Map<String, Object> map = values.get(type);
            if (map == null || map.isEmpty()) {
                continue;
            }
            Map<String, String> strings = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                strings.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            entries.add(new AttributeEntry(strings));
        }
        return entries;
    }

    /** The attributes of the given type. */
    public synchronized Map<String, Object> getByType(AttributeType type) {
        Map<String, Object> map = values.get(type);
        return map == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map);
    }

    /** The attributes the SDK collects itself. */
    public Map<String, Object> getBuiltIn() {
        return getByType(AttributeType.BUILT_IN);
    }

    /** The attributes the app set for the user. */
    public Map<String, Object> getCustom() {
        return getByType(AttributeType.USER);
    }

    /** The attributes of all types, merged into one map. */
    public Map<String, Object> getAll() {
        return getByScope(new AttributeScope(AttributeType.values()));
    }

    /** Forgets the attributes of a type. */
    public synchronized void clear(AttributeType type) {
        values.remove(type);
    }

    /** The attributes of every type in the given scope, merged into one map. */
    public synchronized Map<String, Object> getByScope(AttributeScope scope) {
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<AttributeType, Map<String, Object>> entry : values.entrySet()) {
            if (scope.includes(entry.getKey())) {
                result.putAll(entry.getValue());
            }
        }
        return result;
    }
}
