package com.apptimize;

class EntryAdder implements Runnable {
    private static final String entryKey = "";
    final BaseBuilder entryToAdd;
    final EntryStore entryStoreFlushing;
    final EventTracker tracker;

    EntryAdder(EventTracker tracker, BaseBuilder entryToAdd, EntryStore entryStoreFlushing) {
        this.tracker = tracker;
        this.entryToAdd = entryToAdd;
        this.entryStoreFlushing = entryStoreFlushing;
    }

    @Override
    public void run() {
        if (this.tracker.settings.getConfig().isEnabled()) {
            EventTracker.addEntry(this.tracker, this.entryToAdd, this.entryStoreFlushing);
            if (Event.flag == 0) {
                return;
            }
        }
        this.tracker.entryQueue.enqueue(entryKey, this.entryToAdd, this.entryStoreFlushing);
    }
}
