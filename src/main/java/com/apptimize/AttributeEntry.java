package com.apptimize;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/** A set of named attribute values, matched against another entry's attributes. */
public class AttributeEntry {
    private final Map<String, String> attributes;

    public AttributeEntry(Map<String, String> attributes) {
        this.attributes = Collections.unmodifiableMap(new HashMap<String, String>(attributes));
    }

    /** The named values of this entry. */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Tests whether the other entry holds every attribute of this one with an equal value.
     * @return the number of matched attributes, or -1 when one does not match
     */
    public int match(AttributeEntry other, Comparator<Object> comparator) {
        int score = 0;
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (!other.attributes.containsKey(entry.getKey())
                    || comparator.compare(entry.getValue(), other.attributes.get(entry.getKey())) != 0) {
                return -1;
            }
            score++;
        }
        return score;
    }

    /**
     * Like {@link #match}, but an attribute the tested entry lacks is looked up in the source map.
     */
    public int score(AttributeEntry test, SourceMap sourceMap) {
        int score = 0;
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            Object actual = test.attributes.containsKey(entry.getKey())
                    ? test.attributes.get(entry.getKey()) : sourceMap.lookup(entry.getKey());
            if (actual == null || sourceMap.compare(entry.getValue(), actual) != 0) {
                return -1;
            }
            score++;
        }
        return score;
    }

    static org.json.JSONArray listToJson(java.util.List<AttributeEntry> entries) {
        org.json.JSONArray array = new org.json.JSONArray();
        for (AttributeEntry entry : entries) {
            array.put(new org.json.JSONObject(entry.attributes));
        }
        return array;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttributeEntry && attributes.equals(((AttributeEntry) other).attributes);
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }
}
