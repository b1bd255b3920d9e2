package com.apptimize;

import java.util.List;

/**
 * Run once experiments were applied; publishes them unless a newer generation was assigned since.
 */
class ApplyCallback implements Runnable {
    final ViewEditManager manager;
    final Integer generation;
    final List experiments;

    ApplyCallback(ViewEditManager manager, Integer generation, List experiments) {
        this.manager = manager;
        this.generation = generation;
        this.experiments = experiments;
    }

    @Override
    public void run() {
        if (!generation.equals(manager.idGenerator.current())) {
            return;
        }
        manager.value = experiments;
        manager.scheduleRepaint();
    }
}
