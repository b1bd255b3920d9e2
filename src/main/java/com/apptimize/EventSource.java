package com.apptimize;

/**
 * Where a config state is kept between uses: holds the state last written to it.
 */
public class EventSource {
    private ConfigState2 config;

    public synchronized ConfigState2 getConfig() {
        return config;
    }

    public synchronized void setConfig(ConfigState2 config) {
        this.config = config;
    }
}
