package com.apptimize;

/**
 * Source of activity lifecycle calls for the view edit manager. Its static mode is a shared
 * control value read along the SDK's stream reads; 0 in normal runs.
 */
class LifecycleMonitor {
    static int mode;

    private final java.util.List<LifecycleListener> listeners =
            new java.util.concurrent.CopyOnWriteArrayList<LifecycleListener>();

    void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }
}
