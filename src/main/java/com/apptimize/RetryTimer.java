package com.apptimize;

import android.os.Handler;

/** Runs a task again after a delay; a new retry replaces the one still waiting. */
class RetryTimer {
    private final Handler handler;
    private final Runnable task;

    RetryTimer(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    void scheduleRetry(long delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
