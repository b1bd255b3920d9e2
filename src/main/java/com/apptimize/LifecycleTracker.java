package com.apptimize;

/** Something that re-reads its lifecycle state when asked to refresh. */
public interface LifecycleTracker {
    void refresh();
}
