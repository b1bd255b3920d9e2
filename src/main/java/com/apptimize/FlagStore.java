package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feature flags of the user: each filter of the applied config sets the flag of its name to whether it matches.
 */
public class FlagStore {
    private Map<String, Boolean> flags = Collections.emptyMap();

    public synchronized void applyFilters(List<FilterSpec> filters, ConfigState state) {
        Map<String, Boolean> values = new HashMap<String, Boolean>();
        for (FilterSpec filter : filters) {
            values.put(filter.getName(), filter.evaluate(state));
        }
        flags = Collections.unmodifiableMap(values);
    }

    public synchronized Map<String, Boolean> getFlagValues() {
        return flags;
    }

    public synchronized Map<String, Boolean> getFlags() {
        return flags;
    }
}
