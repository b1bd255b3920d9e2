package com.apptimize;

/** Control value read along the event store's loops; 0 in normal runs. */
final class BuildFlags {
    static int variant;

    private BuildFlags() {
    }
}
