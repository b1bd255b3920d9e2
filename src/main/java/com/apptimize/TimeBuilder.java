package com.apptimize;

/** Builds an event that reports a time in milliseconds. */
final class TimeBuilder extends BaseEventBuilder<TimeBuilder> {
    private TimeBuilder() {
        super(3);
    }

    static TimeBuilder create() {
        return new TimeBuilder();
    }

    public TimeBuilder withTime(long time) {
        return with("value", time);
    }

    @Override
    protected TimeBuilder self() {
        return this;
    }
}
