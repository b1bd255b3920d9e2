package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the session's events, attributes and started experiments until they are sent.
 */
public class SessionTracker {
    private final Map<Long, Reference> started = new LinkedHashMap<Long, Reference>();
    private final List<Object> items = new ArrayList<Object>();
    private long lastRecorded = System.currentTimeMillis();
    private long lastSent = 0;
    private boolean stopped = false;

    /** The events not sent yet, stamped with the time of the last one recorded. */
    public synchronized EventBatch currentBatch() {
        return new EventBatch(started, new ArrayList<Object>(items), lastRecorded);
    }

    /** The time the last batch was sent. */
    public synchronized long getSessionTime() {
        return lastSent;
    }

    /** Takes over the state of the batch a refresh ran with; an empty session counts as sent. */
    public synchronized void applyBatchState(long sessionStart, int eventCount) {
        if (sessionStart > lastRecorded) {
            lastRecorded = sessionStart;
        }
        if (eventCount == 0 && items.isEmpty() && started.isEmpty()) {
            lastSent = lastRecorded;
        }
    }

    public synchronized void markExperimentStarted(long experimentId) {
        if (stopped) return;
        if (!started.containsKey(experimentId)) {
            started.put(experimentId, new Reference(experimentId));
            lastRecorded = System.currentTimeMillis();
        }
    }

    public synchronized void recordEvent(String name, double value) {
        record("event", name, value);
    }

    public synchronized void recordAttribute(String name, double value) {
        record("attribute", name, value);
    }

    private void record(String kind, String name, double value) {
        if (stopped) return;
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("kind", kind);
        item.put("name", name);
        item.put("value", value);
        item.put("time", System.currentTimeMillis());
        items.add(item);
        lastRecorded = System.currentTimeMillis();
    }

    /** Drops what the sent batch held. */
    public synchronized void markSent(EventBatch batch) {
        items.removeAll(batch.getItems());
        started.keySet().removeAll(batch.getIndex().keySet());
        lastSent = batch.getTimestamp();
    }

    public synchronized void stop() {
        stopped = true;
    }
}
