package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Makes the snapshot of a stored config that enrolls in nothing (a config that is not an experiment spec).
 */
final class SnapshotFactory {
    private SnapshotFactory() {
    }

    static ConfigSnapshot create(ConfigState2 state, Config context) {
        return new ConfigSnapshot(state, new HashMap<String, Variant>(), new HashMap<String, Variant>(),
                new HashMap<String, Long>(), new HashSet<Long>(), new HashSet<String>(),
                new ArrayList<ExperimentInfo>());
    }
}
