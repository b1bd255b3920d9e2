package com.apptimize;

import java.util.Set;

/** Drops the forced variants of experiments no longer in a freshly loaded config. */
public class LoadCallback {
    private final ExperimentManager2 owner;

    public LoadCallback(ExperimentManager2 owner) {
        this.owner = owner;
    }

    public void onLoad(ConfigSnapshot snapshot) {
        Set<String> running = snapshot.getNames();
        if (running != null) {
            owner.onConfigLoaded(running);
        }
    }
}
