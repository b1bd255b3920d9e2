package com.apptimize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change to the stored events. Records read back from the store (JSON objects) that are written
 * here have been sent and are removed; new {@link Event}s are appended. Nothing reaches the store
 * until {@link #commit()} or {@link #flush()}.
 */
class BufferWriter {
    private static final String TAG = BufferWriter.class.getSimpleName();

    private final StoredEvents store;
    private final Set<Long> removed = new HashSet<Long>();
    private final List<JSONObject> added = new ArrayList<JSONObject>();
    private final Set<Long> stored = new HashSet<Long>();
    private boolean closed;

    BufferWriter(StoredEvents store) {
        this.store = store;
        for (JSONObject record : store.snapshot()) {
            stored.add(StoredEvents.sequenceOf(record));
        }
    }

    void write(List<?> items) {
        for (Object item : items) {
            if (item instanceof JSONObject) {
                removed.add(StoredEvents.sequenceOf((JSONObject) item));
            } else if (item instanceof Event) {
                try {
                    added.add(((Event) item).toJson());
                } catch (JSONException e) {
                    Logger.warnWithThrowable(TAG, "", e);
                }
            }
        }
    }

    /** The number of stored events once this change is made. */
    int size() {
        int count = stored.size();
        for (Long id : removed) {
            if (stored.contains(id)) {
                count--;
            }
        }
        return count + added.size();
    }

    void commit() {
        if (closed) {
            return;
        }
        store.apply(new HashSet<Long>(removed), new ArrayList<JSONObject>(added));
        stored.removeAll(removed);
        for (JSONObject record : added) {
            stored.add(StoredEvents.sequenceOf(record));
        }
        removed.clear();
        added.clear();
    }

    void flush() {
        commit();
    }

    /** Ends the change; what was not committed is dropped. */
    void close() {
        removed.clear();
        added.clear();
        closed = true;
    }
}
