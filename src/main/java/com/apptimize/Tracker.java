package com.apptimize;

import java.util.zip.Adler32;

/**
 * A running checksum over what a component recorded, so two copies of its state (for instance in two
 * processes) can be compared. Also a stage of a config walk: it records the experiments enrolled in it.
 */
public class Tracker extends AcceptAllFilter implements EventTracker2 {
    private Adler32 checksum = new Adler32();
    private Processor optimizer;
    private int count;

    public void setOptimizer(Processor optimizer) {
        this.optimizer = optimizer;
        refresh();
    }

    public synchronized void record(Object... entry) {
        Encoder.updateChecksum(checksum, Encoder.checksum(java.util.Arrays.asList(entry)));
        count++;
    }

    @Override
    public boolean accepts(ExperimentSpec spec) {
        refresh();
        return true;
    }

    public EventTracker2 getEventTracker() {
        return this;
    }

    /** The checksum this tracker would have after recording the event with its arguments. */
    public synchronized long computeChecksum(String event, Object[] args) {
        Adler32 next = new Adler32();
        Encoder.updateChecksum(next, checksum.getValue());
        Encoder.updateChecksum(next, Encoder.checksum(event));
        Encoder.updateChecksum(next, Encoder.checksum(args == null ? null : java.util.Arrays.asList(args)));
        return next.getValue();
    }

    @Override
    public synchronized long getChecksum() {
        return checksum.getValue();
    }

    // starts over, seeded with the api key of the walk when there is one
    @Override
    public synchronized void refresh() {
        checksum = new Adler32();
        count = 0;
        if (optimizer != null && optimizer.getApiKey() != null) {
            Encoder.updateChecksum(checksum, Encoder.checksum(optimizer.getApiKey()));
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public synchronized void report() {
        Logger.verboseTagged(StateSyncManager.logTag, count + " " + checksum.getValue());
    }
}
