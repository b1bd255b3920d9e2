package com.apptimize;

import android.view.View;

/**
 * Told by the view finder of an object bound to a view; schedules the object's edits.
 */
class FinderListener {
    final ViewEditManager manager;

    FinderListener(ViewEditManager manager, Object unused) {
        this.manager = manager;
    }

    void onObjectFound(Object object, View view, Integer referenceId) {
        ViewEditManager._scheduleObjectEdit(manager, object, view, referenceId);
    }
}
