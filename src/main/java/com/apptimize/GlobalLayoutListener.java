package com.apptimize;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewEditManager manager;

    GlobalLayoutListener(ViewEditManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGlobalLayout() {
        manager.resultsRecorder.onLayout();
    }
}
