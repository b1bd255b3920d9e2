package com.apptimize;

/** Queued after a tracker reset: once the tasks queued before it have run, the tracker is ready. */
class ResetLatchTask implements Runnable {
    private final EventTracker tracker;

    ResetLatchTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.markReady();
    }
}
