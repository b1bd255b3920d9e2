package com.apptimize;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A read of the stored events as they were when the cursor was opened. */
class EventCursor {
    private List<JSONObject> records;

    EventCursor(StoredEvents store) {
        this.records = store.snapshot();
    }

    /** The newest stored event, or null when none is stored. */
    JSONObject readObject() throws JSONException {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    List<JSONObject> readAll() {
        return records;
    }

    int count() {
        return records.size();
    }

    /** Ends the read; the cursor holds no lock, so nothing is left to release in the store. */
    void commit() {
    }

    void close() {
        records = java.util.Collections.emptyList();
    }
}
