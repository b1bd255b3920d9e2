package com.apptimize;

import android.app.Activity;

class ActivityTaskListener implements ActivityCallback {
    final Runnable task;
    final Flags flags;

    ActivityTaskListener(Flags flags, Runnable task) {
        this.flags = flags;
        this.task = task;
    }

    @Override
    public void onActivity(Activity activity) {
        task.run();
    }
}
