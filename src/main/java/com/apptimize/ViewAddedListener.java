package com.apptimize;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Told of a view added to the tracked hierarchy; schedules the edits meant for it.
 */
class ViewAddedListener {
    final ViewEditManager manager;

    ViewAddedListener(ViewEditManager manager, Object unused) {
        this.manager = manager;
    }

    void onViewAdded(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && !manager.shouldTrack((Activity) context)) {
            return;
        }
        ViewEditManager._scheduleViewEdit(manager, new ViewReference(view), view);
    }
}
