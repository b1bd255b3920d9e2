package com.apptimize;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Tracks a view of the resumed activity and applies the edits meant for it.
 */
class ViewEditTask implements ActivityCallback {
    final ViewEditManager manager;
    final ViewReference view;
    final View rawView;

    ViewEditTask(ViewEditManager manager, ViewReference view, View rawView) {
        this.manager = manager;
        this.view = view;
        this.rawView = rawView;
    }

    @Override
    public void onActivity(Activity activity) {
        if (view.get() == null) {
            return;
        }
        ViewEditManager._markVisibility(manager, activity, activity);
        ViewEntry entry = ViewEditManager._getOrCreateViewEntry(manager, activity, view, rawView);
        List edits = ViewEditManager._getViewEdits(manager, activity, view);
        manager.listenerManager.addAttributes(edits);
        ViewEditManager._attachListeners(manager, entry, rawView);
    }
}
