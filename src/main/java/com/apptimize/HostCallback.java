package com.apptimize;

/** Given to a {@link ListenerHost}: when the host calls back, the manager flushes its pending events. */
public class HostCallback implements Runnable {
    private final ExperimentManager manager;

    HostCallback(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.scheduleFlush();
    }
}
