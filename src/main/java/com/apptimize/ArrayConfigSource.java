package com.apptimize;

import org.json.JSONArray;
import org.json.JSONException;

/** Gives an {@link EventSyncManager} the events of an {@link EventStore} as a JSON array, and back. */
class ArrayConfigSource {
    private final EventStore store;

    ArrayConfigSource(EventStore store) {
        this.store = store;
    }

    JSONArray read() {
        return store.toJsonArray();
    }

    void apply(JSONArray array) throws JSONException {
        EventStore.applyEvents(store, array);
    }
}
