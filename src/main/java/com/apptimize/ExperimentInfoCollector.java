package com.apptimize;

import java.util.List;

/** Collects the experiment info targeted by each event rule of a config. */
public class ExperimentInfoCollector extends AcceptAllFilter {
    private final ExperimentSpec spec;
    private final List<ExperimentInfo> result;

    public ExperimentInfoCollector(ExperimentSpec spec, List<ExperimentInfo> result) {
        this.spec = spec;
        this.result = result;
    }

    @Override
    public boolean accepts(TrackedEvent event) {
        if (event instanceof RuleItem && ((RuleItem) event).getTarget() != null) {
            result.add(((RuleItem) event).getTarget());
        }
        return true;
    }
}
