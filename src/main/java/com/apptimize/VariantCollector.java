package com.apptimize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VariantCollector extends AcceptAllFilter {
    final List variants;

    final ExperimentSpec experimentSpec;

    VariantCollector(ExperimentSpec experimentSpec, List variants) {
        this.experimentSpec = experimentSpec;
        this.variants = variants;
    }

    // Collects the variant names an experiment may take under the groups of a config state.
    private ConfigState state;

    VariantCollector(ConfigState state) {
        this(null, new ArrayList());
        this.state = state;
    }

    Set<String> getVariants() {
        Map<String, Set<String>> groups = state == null ? null : state.getGroups();
        Set<String> names = new HashSet<String>();
        for (Object item : variants) {
            Experiment variant = (Experiment) item;
            Set<String> allowed = groups == null ? null : groups.get(variant.getName());
            if (allowed == null || allowed.contains(variant.getVariantName())) {
                names.add(variant.getVariantName());
            }
        }
        return names;
    }

    @Override
    public boolean accepts(Experiment instanceSpec) {
        variants.add(instanceSpec);
        return true;
    }
}
