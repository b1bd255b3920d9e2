package com.apptimize;

/** Builds the event that asks for the stored events to be synced at once. */
final class SyncBuilder extends BaseEventBuilder<SyncBuilder> {
    private SyncBuilder() {
        super(5);
    }

    static SyncBuilder create() {
        return new SyncBuilder();
    }

    @Override
    protected SyncBuilder self() {
        return this;
    }
}
