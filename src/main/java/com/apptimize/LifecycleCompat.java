package com.apptimize;

import android.app.Application;

/**
 * Calls into the platform lifecycle registration.
 */
final class LifecycleCompat {
    private LifecycleCompat() {
    }

    static void _registerActivityLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
