package com.apptimize;

import java.util.Map;
import java.util.Set;

/**
 * The forced-variant state of an {@link ExperimentManager2}, seen as a read-only provider and as a
 * {@link Consumer} that lets each config pass once the forced variants are settled.
 */
public class ForcedVariantState implements StateProvider, Consumer {
    private final ExperimentManager2 owner;

    public ForcedVariantState(ExperimentManager2 owner) {
        this.owner = owner;
    }

    @Override
    public Map<String, Set<String>> getForcedVariants() {
        return owner.getForcedVariants();
    }

    @Override
    public void process(ConfigSpec spec, Runnable continuation) {
        if (continuation != null) {
            continuation.run();
        }
    }
}
