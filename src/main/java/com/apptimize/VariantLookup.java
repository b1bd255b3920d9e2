package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

/** Finds the experiment of the given variant id in a config. */
public class VariantLookup extends AcceptAllFilter {
    private final ExperimentSpec spec;
    private final long variantId;
    private final AtomicReference<Experiment> result;

    public VariantLookup(ExperimentSpec spec, long variantId, AtomicReference<Experiment> result) {
        this.spec = spec;
        this.variantId = variantId;
        this.result = result;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        if (result.get() == null && experiment.getVariantId() == variantId) {
            result.set(experiment);
            return false;
        }
        return result.get() == null;
    }
}
