package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A batch of session requests: the request of each experiment by variant id, the pending items, and its time.
 */
public class EventBatch {
    private final Map<Long, Reference> index;
    private final List<Object> items;
    private final long timestamp;

    public EventBatch(Map<Long, Reference> index, List<Object> items, long timestamp) {
        this.index = Collections.unmodifiableMap(new HashMap<Long, Reference>(index));
        this.items = Collections.unmodifiableList(items);
        this.timestamp = timestamp;
    }

    public Map<Long, Reference> getIndex() {
        return index;
    }

    public List<Object> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The time the session of this batch was last active. */
    public long getSessionStart() {
        return timestamp;
    }

    /** The count of pending items in this batch. */
    public int getEventCount() {
        return items.size();
    }
}
