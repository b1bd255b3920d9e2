package com.apptimize;

/** Tells the run listener of the manager that an experiment ran. */
public class RunNotifyTask implements Runnable {
    private final ExperimentManager manager;
    private final Experiment experiment;
    private final boolean firstExposure;

    RunNotifyTask(ExperimentManager manager, Experiment experiment, boolean firstExposure) {
        this.manager = manager;
        this.experiment = experiment;
        this.firstExposure = firstExposure;
    }

    @Override
    public void run() {
        ExperimentManager._invokeRunListener(manager, experiment, firstExposure);
    }
}
