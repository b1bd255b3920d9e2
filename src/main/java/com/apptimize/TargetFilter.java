package com.apptimize;

public interface TargetFilter {
    boolean accepts(ExperimentSpec experimentSpec);

    boolean accepts(VariantInstance variantInstance);

    boolean accepts(AudienceDevice audienceDevice);

    boolean accepts(VariableGroup variableGroup);

    boolean accepts(Experiment experiment);

    boolean accepts(Variant variant);

    boolean accepts(TargetingRule rule);

    boolean accepts(Audience audience);
}
