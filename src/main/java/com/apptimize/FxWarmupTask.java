package com.apptimize;

class FxWarmupTask implements  Runnable {
    final FxHost host;

    FxWarmupTask(FxHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        TaskExecutor.runSafely(FxHost.logTag, new DatabaseWarmupTask(this));
    }
}
