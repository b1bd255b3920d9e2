package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the state of an {@link EventStore} across runs: each registered part is saved as a JSON
 * array under its key in the SDK's preferences, and read back by {@link #load()}.
 */
class EventSyncManager {
    static final String EVENTS_KEY = "events";
    private static final String PREFS = "apptimize_event_store";
    private static final String TAG = EventSyncManager.class.getSimpleName();

    private final EventStore owner;
    private final EventSource source;
    private final Config config;
    private final Map<String, ArrayConfigSource> parts = new LinkedHashMap<String, ArrayConfigSource>();
    private final Map<String, String> memory = new LinkedHashMap<String, String>();

    EventSyncManager(EventStore owner, EventSource source, Config config) {
        this.owner = owner;
        this.source = source;
        this.config = config;
        if (source != null) {
            source.attach(owner);
        }
    }

    synchronized void register(String key, ArrayConfigSource part) {
        parts.put(key, part);
    }

    synchronized void save() {
        SharedPreferences prefs = preferences();
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (Map.Entry<String, ArrayConfigSource> entry : parts.entrySet()) {
            String value = entry.getValue().read().toString();
            memory.put(entry.getKey(), value);
            if (editor != null) {
                editor.putString(entry.getKey(), value);
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    synchronized void load() {
        SharedPreferences prefs = preferences();
        for (Map.Entry<String, ArrayConfigSource> entry : parts.entrySet()) {
            String value = prefs == null ? memory.get(entry.getKey()) : prefs.getString(entry.getKey(), null);
            if (value == null) {
                continue;
            }
            try {
                entry.getValue().apply(new JSONArray(value));
            } catch (JSONException e) {
                Logger.warnWithThrowable(TAG, "", e);
            }
        }
    }

    private SharedPreferences preferences() {
        Context context = config == null ? null : config.getContext();
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return (app == null ? context : app).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
