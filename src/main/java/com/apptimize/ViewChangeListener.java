package com.apptimize;

import android.view.View;

/**
 * Told by the view finder when a tracked view changed; has the views repainted.
 */
class ViewChangeListener {
    final ViewEditManager manager;

    ViewChangeListener(ViewEditManager manager) {
        this.manager = manager;
    }

    void onViewChanged(View view) {
        manager.scheduleRepaint();
    }
}
