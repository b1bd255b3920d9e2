package com.apptimize;

/**
 * Holds a config state and keeps it in its source while the store is active. A store that is released keeps
 * its state for this run only, until it is activated again.
 */
public class ConfigStore {
    private final EventSource source;
    private final Config context;
    private ConfigState2 state;
    private boolean active;

    public ConfigStore(EventSource source, Config context, boolean released) {
        this.source = source;
        this.context = context;
        this.state = source.getConfig();
        this.active = !released;
    }

    public synchronized ConfigState2 getState() {
        return state;
    }

    public synchronized void add(ConfigState2 state) {
        this.state = state;
        if (active) {
            source.setConfig(state);
        }
    }

    // drops the kept copy; the state stays for this run
    public synchronized void release() {
        active = false;
        source.setConfig(null);
    }

    // keeps the state in the source again, and every state added from now on
    public synchronized void activate() {
        active = true;
        source.setConfig(state);
    }

    public synchronized ConfigState2 load() {
        return source.getConfig();
    }

    public synchronized void save(ConfigState2 state) {
        add(state);
    }
}
