package com.apptimize;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Device information kept for requests: the variant ids the device was last enrolled in.
 */
public class StoreWriter {
    private Set<Long> ids = Collections.emptySet();

    public synchronized void write(Set<Long> ids) {
        this.ids = Collections.unmodifiableSet(new LinkedHashSet<Long>(ids));
    }

    /** The sink passed with requests built from this device info. */
    public DefaultConfig getInfo() {
        return DefaultConfig.DEFAULT;
    }
}
