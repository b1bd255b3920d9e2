package com.apptimize;

import android.app.Activity;

/**
 * Work to run with the current activity. Implementations override one of the two methods;
 * each defaults to the other.
 */
interface ActivityCallback {
    default void onActivity(Activity activity) {
        runWith(activity);
    }

    default void runWith(Activity activity) {
        onActivity(activity);
    }
}
