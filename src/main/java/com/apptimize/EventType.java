package com.apptimize;

/** Kinds of diagnostic events the SDK records in its event log. */
public enum EventType {
    VARIABLE_MISMATCH,
    EVENT_PARSE_ERROR,
    DATA_RECOVERED,
    SYNC_MISMATCH,
    MISMATCH,
    EXCEPTION
}
