package com.apptimize;

class RefreshTask implements Runnable {
    final LifecycleTracker tracker;

    RefreshTask(LifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.refresh();
    }
}
