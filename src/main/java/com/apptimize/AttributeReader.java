package com.apptimize;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registry of view fields by view class; resolves the fields of a view and lists their current values.
 */
class AttributeReader implements FieldRegistry {
    private final Map<Class<?>, Map<String, PropertyOverride<?, ?, ?>>> fields = new HashMap<>();

    @Override
    public synchronized void register(PropertyOverride<?, ?, ?> field) {
        Map<String, PropertyOverride<?, ?, ?>> byName = fields.get(field.getTargetClass());
        if (byName == null) {
            byName = new LinkedHashMap<>();
            fields.put(field.getTargetClass(), byName);
        }
        byName.put(field.getKey(), field);
    }

    /** The field of the given name on the view's class or its nearest superclass, or null. */
    synchronized PropertyOverride resolve(View view, String property) {
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            Map<String, PropertyOverride<?, ?, ?>> byName = fields.get(type);
            if (byName != null && byName.containsKey(property)) {
                return byName.get(property);
            }
        }
        return null;
    }

    PropertyOverride findOverride(View view, String key) {
        return resolve(view, key);
    }

    /** Lists the readable fields of the view with their current JSON values. */
    JSONArray collectTags(View view) throws JSONException {
        Map<String, PropertyOverride<?, ?, ?>> applicable = new LinkedHashMap<>();
        synchronized (this) {
            for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
                Map<String, PropertyOverride<?, ?, ?>> byName = fields.get(type);
                if (byName == null) {
                    continue;
                }
                for (Map.Entry<String, PropertyOverride<?, ?, ?>> entry : byName.entrySet()) {
                    if (!applicable.containsKey(entry.getKey())) {
                        applicable.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        JSONArray tags = new JSONArray();
        for (PropertyOverride<?, ?, ?> field : applicable.values()) {
            Object value;
            try {
                value = field.getValue(view);
            } catch (BindingException e) {
                continue;
            }
            JSONObject tag = new JSONObject();
            tag.put("name", field.getKey());
            tag.put("type", field.getType().name());
            tag.put("value", value == null ? JSONObject.NULL : value);
            tags.put(tag);
        }
        return tags;
    }
}
