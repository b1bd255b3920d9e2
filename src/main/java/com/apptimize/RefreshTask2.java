package com.apptimize;

/** Runs once the experiments were refreshed: tells the experiment listeners that the experiments changed. */
public class RefreshTask2 implements Runnable {
    private final ExperimentManager manager;

    RefreshTask2(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ExperimentListener listener : manager.experimentListeners) {
            listener.onExperimentsChanged();
        }
    }
}
