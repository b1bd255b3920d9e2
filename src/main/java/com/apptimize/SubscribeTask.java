package com.apptimize;

/**
 * Notifies the change listeners of the state sync manager.
 */
class SubscribeTask implements Runnable {
    final StateSyncManager owner;

    SubscribeTask(StateSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new CallbackNotifier(this).run();
    }
}
