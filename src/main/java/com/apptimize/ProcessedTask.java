package com.apptimize;

/** Runs once the experiments were processed again: tells the processed listeners. */
public class ProcessedTask implements Runnable {
    private final ExperimentManager manager;

    ProcessedTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (Apptimize.OnExperimentsProcessedListener listener : manager.processedListeners) {
            listener.onExperimentsProcessed();
        }
    }
}
