package com.apptimize;

/**
 * Whether a queued event is written out at once or with the next periodic flush.
 */
enum DispatchMode {
    IMMEDIATE, DEFERRED
}
