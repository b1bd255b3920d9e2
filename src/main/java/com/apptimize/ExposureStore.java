package com.apptimize;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The time each experiment was first exposed to the user, and whether the user took part in it.
 */
public class ExposureStore {
    private final Map<Long, Long> exposures = new HashMap<Long, Long>();
    private final Set<Long> participated = new HashSet<Long>();

    /** Forgets the exposures of experiments no longer in the snapshot. */
    public synchronized void update(ConfigSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        Set<Long> ids = snapshot.getIds();
        exposures.keySet().retainAll(ids);
        participated.retainAll(ids);
    }

    /** Marks the experiment exposed; returns whether this is its first exposure. */
    public synchronized boolean markExposed(long experimentId) {
        participated.add(experimentId);
        if (exposures.containsKey(experimentId)) {
            return false;
        }
        exposures.put(experimentId, System.currentTimeMillis());
        return true;
    }

    public synchronized Map<Long, Long> getExposures() {
        return new HashMap<Long, Long>(exposures);
    }

    public synchronized boolean getParticipation(long experimentId) {
        return participated.contains(experimentId);
    }
}
