package com.apptimize;

import java.util.List;

/** Collects every experiment of a config. */
public class ExperimentCollector extends AcceptAllFilter {
    private final ExperimentSpec spec;
    private final List<Experiment> result;

    public ExperimentCollector(ExperimentSpec spec, List<Experiment> result) {
        this.spec = spec;
        this.result = result;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        result.add(experiment);
        return true;
    }
}
