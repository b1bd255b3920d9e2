package com.apptimize;

class EntryAdder implements Runnable {
    private static final String entryKey = "";
    final BaseBuilder entryToAdd;
    final DispatchMode entryStoreFlushing;
    final EventTracker tracker;

    EntryAdder(EventTracker tracker, BaseBuilder entryToAdd, DispatchMode entryStoreFlushing) {
        this.tracker = tracker;
        this.entryToAdd = entryToAdd;
        this.entryStoreFlushing = entryStoreFlushing;
    }

    @Override
    public void run() {
        if (this.tracker.appContext.getSettings().isEnabled()) {
            EventTracker.addEntry(this.tracker, this.entryToAdd, this.entryStoreFlushing);
            if (Event.flag == 0) {
                return;
            }
        }
        this.tracker.applicationInBackground.enqueue(entryKey, this.entryToAdd, this.entryStoreFlushing);
    }
}
