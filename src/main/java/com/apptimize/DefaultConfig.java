package com.apptimize;

import java.util.Collections;
import java.util.Map;

/**
 * Sink marker passed with a config state; DEFAULT is the one used when none is given.
 * Holds the parameterized URLs that parameter rules look up by parameter name.
 */
public class DefaultConfig {
    public static final DefaultConfig DEFAULT = new DefaultConfig();

    private final Map<String, Object> urls = Collections.<String, Object>emptyMap();

    /** Parameterized URLs by parameter name; none for the default sink. */
    public Map<String, Object> getUrls() {
        return urls;
    }
}
