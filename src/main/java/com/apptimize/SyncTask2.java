package com.apptimize;

/** Saves the active experiment ids of the manager with the stored config. */
public class SyncTask2 implements Runnable {
    private final ExperimentManager manager;

    SyncTask2(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.syncConfig();
    }
}
