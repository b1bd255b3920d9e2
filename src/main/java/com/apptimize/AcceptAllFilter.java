package com.apptimize;

public class AcceptAllFilter implements TargetFilter {
    @Override
    public boolean accepts(ExperimentSpec spec) {
        return true;
    }

    @Override
    public boolean accepts(TargetMatcher matcher) {
        return true;
    }

    @Override
    public boolean accepts(PropertySpace propertySpace) {
        return true;
    }

    @Override
    public boolean accepts(Trigger trigger) {
        return true;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        return true;
    }

    @Override
    public boolean accepts(TrackedEvent event) {
        return true;
    }

    @Override
    public boolean accepts(Treatment treatment) {
        return true;
    }

    @Override
    public boolean accepts(Action action) {
        return true;
    }
}
