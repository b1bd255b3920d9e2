package com.apptimize;

/**
 * Told when an observed property changed; has the views repainted.
 */
class PropertyListener {
    final ViewEditManager manager;

    PropertyListener(ViewEditManager manager, Object unused) {
        this.manager = manager;
    }

    void onPropertyChanged(String name) {
        manager.scheduleRepaint();
    }
}
