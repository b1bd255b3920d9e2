package com.apptimize;

/** Told by the runner when its snapshot changed: the manager tells its experiment listeners. */
public class SnapshotListener implements ChangeListener {
    private final ExperimentManager manager;

    SnapshotListener(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChange() {
        new RefreshTask2(manager).run();
    }
}
