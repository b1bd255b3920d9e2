package com.apptimize;

/** Registered as a sync listener of the tag store: evaluates the experiments again once the tags have synced. */
public class ExperimentSyncTask implements Runnable {
    private final ExperimentManager manager;

    ExperimentSyncTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ExperimentManager._refreshExperiments(manager);
    }
}
