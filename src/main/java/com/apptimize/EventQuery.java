package com.apptimize;

/** Builds the event recorded in place of others once the store holds its limit of events. */
final class EventQuery extends BaseEventBuilder<EventQuery> {
    EventQuery() {
        super(12);
    }

    public EventQuery limit(int size) {
        return with("limit", size);
    }

    @Override
    protected EventQuery self() {
        return this;
    }
}
