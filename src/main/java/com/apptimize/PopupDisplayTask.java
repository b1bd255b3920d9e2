package com.apptimize;

import android.app.Activity;

class PopupDisplayTask implements ActivityCallback {
    final Popup popup;
    final ViewEditManager viewEditManager;

    PopupDisplayTask(ViewEditManager viewEditManager, Popup popup) {
        this.viewEditManager = viewEditManager;
        this.popup = popup;
    }

    @Override
    public void runWith(Activity activity) {
        viewEditManager.viewEntries.add(popup);
    }
}
