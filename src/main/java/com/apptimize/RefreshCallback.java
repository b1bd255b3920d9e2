package com.apptimize;

/** Called when a sync of the runner is done: applies the new snapshot, handles the refresh, then runs the task. */
public class RefreshCallback implements Runnable {
    private final ExperimentManager manager;
    private final boolean attributesChanged;
    private final EventBatch events;
    private final Runnable task;

    RefreshCallback(ExperimentManager manager, boolean attributesChanged, EventBatch events, Runnable task) {
        this.manager = manager;
        this.attributesChanged = attributesChanged;
        this.events = events;
        this.task = task;
    }

    @Override
    public void run() {
        ExperimentManager._applySnapshot(manager, attributesChanged, events);
        if (manager.getCurrentSnapshot() != null) {
            ExperimentManager._handleRefresh(manager, attributesChanged, events);
        }
        if (task != null) {
            task.run();
        }
    }
}
