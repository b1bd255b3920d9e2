package com.apptimize;

/**
 * Runs on the background lane after a config was applied: tells the change listeners.
 */
class PublishTask implements Runnable {
    final StateSyncManager manager;
    final EventBatch batch;

    PublishTask(StateSyncManager manager, EventBatch batch) {
        this.manager = manager;
        this.batch = batch;
    }

    @Override
    public void run() {
        Logger.verboseTagged(StateSyncManager.logTag, String.valueOf(batch.getItems().size()));
        new SubscribeTask(manager).run();
    }
}
