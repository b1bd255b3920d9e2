package com.apptimize;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The attributes of the user and the device, kept per {@link AttributeType}. */
public class AttributeStore {
    private final Map<AttributeType, Map<String, Object>> values = new EnumMap<AttributeType, Map<String, Object>>(AttributeType.class);

    /** Replaces the attributes of a type; returns whether they changed. */
    public synchronized boolean update(AttributeType type, Map<String, Object> attributes) {
        Map<String, Object> next = attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes);
        Map<String, Object> previous = values.put(type, next);
        return previous == null ? !next.isEmpty() : !previous.equals(next);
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
}
