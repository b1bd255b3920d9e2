package com.apptimize;

import android.view.ViewTreeObserver;

class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    final ViewEditManager manager;

    ScrollChangedListener(ViewEditManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScrollChanged() {
        manager.scheduleRepaint();
    }
}
