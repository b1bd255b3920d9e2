package com.apptimize;

class DatabaseWarmupTask implements Runnable {
    final FxSyncTask fxSyncTask;

    DatabaseWarmupTask(FxSyncTask fxSyncTask) {
        this.fxSyncTask = fxSyncTask;
    }

    @Override
    public void run() {
        fxSyncTask.owner.openingDatabase = true;
        fxSyncTask.owner.getWritableDatabase();
        fxSyncTask.owner.openingDatabase = false;
    }
}
