package com.apptimize;

import android.app.Activity;
import android.os.Bundle;

/**
 * Source of activity lifecycle calls for the view edit manager: added to an
 * {@link ActivityLifecycleSource}, it tells its listeners of resumed and paused activities.
 * Its static mode is a shared control value read along the SDK's stream reads; 0 in normal runs.
 */
class LifecycleMonitor implements ActivityCallbacks {
    static int mode;

    private final java.util.List<LifecycleListener> listeners =
            new java.util.concurrent.CopyOnWriteArrayList<LifecycleListener>();

    void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
