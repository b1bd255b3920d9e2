package com.apptimize;

/**
 * Handle of a subscription on the scheduler; cancel() ends it.
 */
public interface Subscription {
    void cancel();
}
