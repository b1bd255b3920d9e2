package com.apptimize;

/**
 * Walks an experiment for a collector. Unlike {@link EventVisitor}, accepting an experiment answers
 * whether the walk was refused (true when the collector did not take the experiment).
 */
public class CollectorVisitor extends EventVisitor {
    public CollectorVisitor(TargetFilter collector) {
        super(collector);
    }

    @Override
    public boolean accepts(ExperimentSpec node) {
        return !super.accepts(node);
    }
}
