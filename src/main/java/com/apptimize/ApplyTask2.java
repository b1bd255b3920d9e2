package com.apptimize;

import java.util.Set;

/**
 * Applies a stored config once the consumers have seen it, then runs the logic that waited for it.
 */
class ApplyTask2 implements Runnable {
    final StateSyncManager manager;
    final ConfigSpec spec;
    final EventBatch batch;
    final ConfigState2 recipe;
    final Set<Long> ids;
    final ConfigState targetingState;
    final Runnable logic;

    ApplyTask2(StateSyncManager manager, ConfigSpec spec, EventBatch batch, ConfigState2 recipe,
               Set<Long> ids, ConfigState targetingState, Runnable logic) {
        this.manager = manager;
        this.spec = spec;
        this.batch = batch;
        this.recipe = recipe;
        this.ids = ids;
        this.targetingState = targetingState;
        this.logic = logic;
    }

    @Override
    public void run() {
        manager.applyIfNewer(spec, batch, recipe, ids, targetingState);
        logic.run();
    }
}
