package com.apptimize;

class CompletionNotifier implements Runnable {
    final Runnable completionCallback;
    private static final String completionMessage = "";
    final StateSyncManager manager;

    CompletionNotifier(StateSyncManager manager, Runnable completionCallback) {
        this.manager = manager;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        Logger.debug(StateSyncManager.logTag, completionMessage);
        this.completionCallback.run();
    }
}
