package com.apptimize;

import java.util.Map;
import java.util.Set;

/** Supplies the groups (forced variants per experiment) used when targeting a config. */
public class HashSource {
    private final ExperimentManager2 owner;

    public HashSource(ExperimentManager2 owner) {
        this.owner = owner;
    }

    public Map<String, Set<String>> getHash() {
        return owner.getForcedVariants();
    }
}
