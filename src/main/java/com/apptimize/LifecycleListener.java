package com.apptimize;

import android.app.Activity;

/**
 * Told of activity pauses and resumes; removes or reapplies the edits of the activity.
 */
class LifecycleListener {
    final ViewEditManager manager;

    LifecycleListener(ViewEditManager manager, Object unused) {
        this.manager = manager;
    }

    void onActivityResumed(Activity activity) {
        manager.onActivityResumed(activity);
        ViewEditManager._scheduleRefresh(manager, false);
    }

    void onActivityPaused(Activity activity) {
        ViewEditManager._onActivityPaused(manager, activity);
    }
}
