package com.apptimize;

/** Builds the time record injected when the clock went back: the expected and the actual time. */
final class RecordBuilder extends BaseEventBuilder<RecordBuilder> {
    RecordBuilder() {
        super(7);
    }

    public RecordBuilder setExpectedTime(long expected) {
        return with("expectedTime", expected);
    }

    public RecordBuilder setActualTime(long actual) {
        return with("actualTime", actual);
    }

    @Override
    protected RecordBuilder self() {
        return this;
    }
}
