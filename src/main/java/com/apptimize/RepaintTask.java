package com.apptimize;

/**
 * Reapplies the edits of every tracked view that is still alive.
 */
class RepaintTask implements Runnable {
    final ViewEditManager manager;

    RepaintTask(ViewEditManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ViewReference view : manager.viewEntries.keys()) {
            if (view.get() != null) {
                ViewEditManager._scheduleViewEdit(manager, view, view.get());
            }
        }
    }
}
