package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The event trackers made in this process. */
class TrackerRegistry {
    private final List<EventTracker> trackers = new CopyOnWriteArrayList<EventTracker>();

    void register(EventTracker tracker) {
        if (!trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }
}
