package com.apptimize;

/**
 * Told when the experiments changed; has the view edit manager reapply its edits.
 */
public class ExperimentListener {
    final ViewEditManager manager;

    ExperimentListener(ViewEditManager manager, Object unused) {
        this.manager = manager;
    }

    void onExperimentsChanged() {
        ViewEditManager._scheduleRefresh(manager, false);
    }
}
