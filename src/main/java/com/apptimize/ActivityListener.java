package com.apptimize;

import android.app.Activity;

/**
 * Told when the current activity pauses and when an activity becomes current.
 */
interface ActivityListener {
    void onPause();

    void onActivity(Activity activity);
}
