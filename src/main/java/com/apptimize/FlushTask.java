package com.apptimize;

/** Sends the pending events of the manager to the server. */
public class FlushTask implements Runnable {
    private final ExperimentManager manager;

    FlushTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sendPendingEvents();
    }
}
