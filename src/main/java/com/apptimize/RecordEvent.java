package com.apptimize;

/** Makes the builders of time record events. */
final class RecordEvent {
    private RecordEvent() {
    }

    static RecordBuilder create() {
        return new RecordBuilder();
    }
}
