package com.apptimize;

import android.app.Activity;
import android.view.View;

public interface ViewEditListener {
    void onActivityBound(Object activityOrObject, Activity activityForObject);

    void onViewBound(Object view, View rawView);

    void onObjectAdded(Object object);

    void onObjectRemoved(Object object);

    void onObjectReset(Object object);
}
