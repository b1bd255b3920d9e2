package com.apptimize;

/**
 * State shared between the app's processes and compared by checksum: refreshed from and
 * flushed to storage, its checksum reported to the server.
 */
public interface EventTracker2 {
    long getChecksum();

    void refresh();

    void flush();

    void report();
}
