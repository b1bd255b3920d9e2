package com.apptimize;

/** Makes the builders of store limit events. */
final class EventQueryBuilder {
    private EventQueryBuilder() {
    }

    static EventQuery create() {
        return new EventQuery();
    }
}
