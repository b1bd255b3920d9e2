package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The SDK's stored events, oldest first, as JSON records keyed by their "seq" id. Read through an
 * {@link EventCursor} and changed through a {@link BufferWriter}.
 */
final class StoredEvents {
    private static final StoredEvents SHARED = new StoredEvents();

    private final List<JSONObject> records = new ArrayList<JSONObject>();

    static StoredEvents shared() {
        return SHARED;
    }

    synchronized List<JSONObject> snapshot() {
        return new ArrayList<JSONObject>(records);
    }

    synchronized int count() {
        return records.size();
    }

    /** Removes the records with the given ids and appends the new ones, as one change. */
    synchronized void apply(Set<Long> removed, Collection<JSONObject> added) {
        for (Iterator<JSONObject> it = records.iterator(); it.hasNext(); ) {
            if (removed.contains(sequenceOf(it.next()))) {
                it.remove();
            }
        }
        records.addAll(added);
    }

    static long sequenceOf(JSONObject record) {
        return record.optLong("seq", -1);
    }
}
