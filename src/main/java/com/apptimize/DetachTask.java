package com.apptimize;

/** Runs once the experiments were evaluated again after attributes were removed: tells the experiment and processed listeners. */
public class DetachTask implements Runnable {
    private final ExperimentManager manager;

    DetachTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new RefreshTask2(manager).run();
        new ProcessedTask(manager).run();
    }
}
