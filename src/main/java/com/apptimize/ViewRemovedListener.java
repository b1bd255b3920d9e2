package com.apptimize;

import android.view.View;

/**
 * Told of a view removed from the tracked hierarchy; removes the edits tracked for it.
 */
class ViewRemovedListener {
    final ViewEditManager manager;

    ViewRemovedListener(ViewEditManager manager, Object unused) {
        this.manager = manager;
    }

    void onViewRemoved(View view) {
        ViewEditManager._removeViewEdits(manager, new ViewReference(view));
    }
}
