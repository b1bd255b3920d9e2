package com.apptimize;

import android.app.Activity;

class ActivityTaskRunner implements Runnable {
    final Flags flags;
    final ActivityCallback task;
    final Activity expectedActivity;

    ActivityTaskRunner(Flags flags, ActivityCallback task, Activity expectedActivity) {
        this.flags = flags;
        this.task = task;
        this.expectedActivity = expectedActivity;
    }

    @Override
    public void run() {
        task.runWith(expectedActivity);
    }
}
