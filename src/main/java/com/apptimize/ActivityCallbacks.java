package com.apptimize;

import android.app.Application;

/**
 * Receives the activity lifecycle calls forwarded by an {@link ActivityLifecycleSource}.
 */
interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
}
