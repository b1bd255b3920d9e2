package com.apptimize;

import android.view.View;

/**
 * Replaces the edits of a bound object by the ones for its current view.
 */
class ObjectEditTask implements Runnable {
    final ViewEditManager manager;
    final Object object;
    final View view;
    final Integer referenceId;

    ObjectEditTask(ViewEditManager manager, Object object, View view, Integer referenceId) {
        this.manager = manager;
        this.object = object;
        this.view = view;
        this.referenceId = referenceId;
    }

    @Override
    public void run() {
        ViewEditManager._removeObjectEdits(manager, object);
        ViewEntry entry = manager.getOrCreateObjectEntry(object, view, referenceId);
        ViewEditManager._getObjectEdits(manager, object, referenceId);
        ViewEditManager._applyObjectEdits(manager, object);
        ViewEditManager._attachListeners(manager, entry, view);
    }
}
