package com.apptimize;

import android.app.Activity;

/** Captures the session's current activity. */
class CaptureActivityCallback implements Runnable, ActivityCallback {
    final CaptureScheduleTask task;

    CaptureActivityCallback(CaptureScheduleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Activity activity = task.session.activity;
        if (activity != null) {
            onActivity(activity);
        }
    }

    @Override
    public void onActivity(Activity activity) {
        task.session.captureActivity(activity);
    }
}
