package com.apptimize;

import android.app.Activity;

/**
 * A source of activity lifecycle calls.
 */
interface ActivityLifecycleSource {
    void attach(Activity activity);

    void addCallbacks(ActivityCallbacks callbacks);
}
