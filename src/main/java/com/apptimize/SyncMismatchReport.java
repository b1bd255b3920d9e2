package com.apptimize;

import java.util.Arrays;

// Describes a checksum mismatch of a tracked event for the event reporter.
class SyncMismatchReport implements Runnable {
    final ProcessMessenger bridge;
    final String trackerName;
    final String event;
    final Object[] args;
    final long checksum;
    final long expectedChecksum;

    SyncMismatchReport(ProcessMessenger bridge, String trackerName, String event, Object[] args, long checksum, long expectedChecksum) {
        this.bridge = bridge;
        this.trackerName = trackerName;
        this.event = event;
        this.args = args;
        this.checksum = checksum;
        this.expectedChecksum = expectedChecksum;
    }

    @Override
    public void run() {
        Logger.warn(ProcessMessenger.logTag, trackerName + " " + event + " " + Arrays.toString(args) + " " + checksum + " " + expectedChecksum);
    }
}
