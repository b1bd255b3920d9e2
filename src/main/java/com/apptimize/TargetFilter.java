package com.apptimize;

public interface TargetFilter {
    boolean accepts(ExperimentSpec experimentSpec);

    boolean accepts(TargetMatcher variantInstance);

    boolean accepts(PropertySpace audienceDevice);

    boolean accepts(Trigger variableGroup);

    boolean accepts(Experiment experiment);

    boolean accepts(TrackedEvent variant);

    boolean accepts(Treatment rule);

    boolean accepts(Action audience);
}
