package com.apptimize;

/**
 * Passes each node to a first and then a second handler; a node passes when both accept it.
 */
public class Pipeline implements TargetFilter {
    private final TargetFilter first;
    private final TargetFilter second;

    public Pipeline(TargetFilter first, TargetFilter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accepts(ExperimentSpec node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(TargetMatcher node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(PropertySpace node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(Trigger node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(Experiment node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(TrackedEvent node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(Treatment node) {
        return first.accepts(node) & second.accepts(node);
    }

    @Override
    public boolean accepts(Action node) {
        return first.accepts(node) & second.accepts(node);
    }
}
