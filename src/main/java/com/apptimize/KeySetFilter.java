package com.apptimize;

import java.util.Set;

/**
 * Lets through the experiments whose variant id is among the forced ids; with no forced ids every experiment passes.
 */
public class KeySetFilter extends AcceptAllFilter {
    private final Set<Long> ids;

    public KeySetFilter(Set<Long> ids) {
        this.ids = ids;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        return ids == null || ids.isEmpty() || ids.contains(experiment.getVariantId());
    }
}
