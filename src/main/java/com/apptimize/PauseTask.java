package com.apptimize;

import android.app.Activity;

/**
 * Removes the edits of the paused activity.
 */
class PauseTask implements ActivityCallback {
    final ViewEditManager manager;

    PauseTask(ViewEditManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivity(Activity activity) {
        ViewEditManager._removeEdits(manager, activity);
    }
}
