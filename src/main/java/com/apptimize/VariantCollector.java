package com.apptimize;

import java.util.List;

class VariantCollector extends AcceptAllFilter {
    final List variants;

    final ExperimentSpec experimentSpec;

    VariantCollector(ExperimentSpec experimentSpec, List variants) {
        this.experimentSpec = experimentSpec;
        this.variants = variants;
    }

    @Override
    public boolean accepts(Experiment instanceSpec) {
        variants.add(instanceSpec);
        return true;
    }
}
