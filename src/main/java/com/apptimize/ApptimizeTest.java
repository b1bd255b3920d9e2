package com.apptimize;

/**
 * A code block test: subclasses add one public no-argument method per variant;
 * {@link #baseline()} runs when no variant is assigned.
 */
public abstract class ApptimizeTest {
    public abstract void baseline();
}
