package com.apptimize;

/**
 * Where a config state is kept between uses: holds the state last written to it.
 */
public class EventSource {
    private ConfigState2 config;
    private EventStore store;

    /** The event store kept in this source, flushed by {@link SdkFacade#flushQueues()}. */
    public synchronized EventStore get() {
        return store;
    }

    synchronized void attach(EventStore store) {
        this.store = store;
    }

    public synchronized ConfigState2 getConfig() {
        return config;
    }

    public synchronized void setConfig(ConfigState2 config) {
        this.config = config;
    }
}
