package com.apptimize;

class EventBuilder extends BaseEventBuilder<EventBuilder> {

    private EventBuilder() {
    }

    @Override
    protected EventBuilder self() {
        return this;
    }

}
