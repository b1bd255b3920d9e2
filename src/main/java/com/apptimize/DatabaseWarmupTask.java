package com.apptimize;

class DatabaseWarmupTask implements Runnable {
    final FxWarmupTask fxSyncTask;

    DatabaseWarmupTask(FxWarmupTask fxSyncTask) {
        this.fxSyncTask = fxSyncTask;
    }

    @Override
    public void run() {
        fxSyncTask.host.openingDatabase = true;
        try {
            fxSyncTask.host.getWritableDatabase();
        } finally {
            fxSyncTask.host.openingDatabase = false;
        }
    }
}
