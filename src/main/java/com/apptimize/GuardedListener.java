package com.apptimize;

import android.app.Activity;

class GuardedListener implements ActivityListener {

    private final ListenerGuard guard;
    private final ActivityListener delegate;

    public GuardedListener(ListenerGuard guard, ActivityListener delegate) {
        this.guard = guard;
        this.delegate = delegate;
    }

    @Override
    public void onPause() {
        if (guard != null && guard.isActive())
            return;
        delegate.onPause();
        if (guard != null && guard.isActive())
            ApptimizeStarter.start();
    }

    @Override
    public void onActivity(Activity activity) {
        if (guard != null && guard.isActive())
            return;
        delegate.onActivity(activity);
        if (guard != null && guard.isActive())
            ApptimizeStarter.start();
    }
}
