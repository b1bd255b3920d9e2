package com.apptimize;

/**
 * Sink marker passed with a config state; DEFAULT is the one used when none is given.
 */
public class DefaultConfig {
    public static final DefaultConfig DEFAULT = new DefaultConfig();
}
