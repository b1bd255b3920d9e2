package com.apptimize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Forwards the platform activity lifecycle calls to the callbacks added to the registrar.
 */
class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
    final ActivityLifecycleRegistrar registrar;

    LifecycleCallbacksAdapter(ActivityLifecycleRegistrar registrar, Object unused) {
        this.registrar = registrar;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        registrar.attach(activity);
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityCallbacks callbacks : registrar.listeners) {
            callbacks.onActivityDestroyed(activity);
        }
    }
}
