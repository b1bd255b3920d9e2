package com.apptimize;

/** Builds a keep-alive event. */
final class PingBuilder extends BaseEventBuilder<PingBuilder> {
    private PingBuilder() {
        super(4);
    }

    static PingBuilder create() {
        return new PingBuilder();
    }

    @Override
    protected PingBuilder self() {
        return this;
    }
}
