package com.apptimize;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the ids handed out while a config is applied.
 */
public class IdSource {
    private final Set<Long> ids = new LinkedHashSet<Long>();

    private IdSource() {
    }

    public static IdSource create() {
        return new IdSource();
    }

    public synchronized void add(long id) {
        ids.add(id);
    }

    public synchronized Set<Long> getIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<Long>(ids));
    }
}
