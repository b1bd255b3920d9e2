package com.apptimize;

/**
 * Tells whether listener calls must be held back right now.
 */
interface ListenerGuard {
    boolean isActive();
}
