package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage that accumulates the experiments a walk enters, in order; the last one is the one whose parts are being walked.
 */
public class Accumulator extends AcceptAllFilter {
    private final List<Experiment> experiments = new ArrayList<Experiment>();

    @Override
    public boolean accepts(ExperimentSpec spec) {
        experiments.clear();
        return true;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        experiments.add(experiment);
        return true;
    }

    public Experiment current() {
        return experiments.isEmpty() ? null : experiments.get(experiments.size() - 1);
    }
}
