package com.apptimize;

import java.util.LinkedHashMap;
import java.util.Map;

/** Loads the config of an {@link ExperimentManager2} off the main thread and hands it to its listeners. */
public class DataLoader {
    static final String DEFAULT_KEY = "default";

    private final ExperimentManager2 owner;
    private final ConfigSource source;
    private final Map<String, LoadCallback> listeners = new LinkedHashMap<String, LoadCallback>();

    public DataLoader(ExperimentManager2 owner, ConfigSource source, AppContext config) {
        this.owner = owner;
        this.source = source;
    }

    public synchronized void addListener(String key, LoadCallback listener) {
        listeners.put(key, listener);
    }

    public void refresh() {
        if (owner.executor != null) {
            owner.executor.execute(new RefreshTask3(this));
        } else {
            process();
        }
    }

    // Loads in the calling thread, so the listeners are up to date on return.
    public void flush() {
        process();
    }

    void process() {
        ConfigSnapshot snapshot = source == null ? null : source.getConfig();
        if (snapshot == null) {
            return;
        }
        LoadCallback[] current;
        synchronized (this) {
            current = listeners.values().toArray(new LoadCallback[0]);
        }
        for (LoadCallback listener : current) {
            listener.onLoad(snapshot);
        }
    }
}
