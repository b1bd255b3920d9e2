package com.apptimize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stage that enrolls the experiments a walk reaches: those the key filter and the context let through.
 * Each enrolled experiment is written to the tracker.
 */
public class Aggregator extends AcceptAllFilter {
    private final Map<Long, Experiment> enrolled = new LinkedHashMap<Long, Experiment>();
    private Tracker writer;
    private ContextWrapper context;
    private KeySetFilter keyFilter;

    public void setWriter(Tracker writer) {
        this.writer = writer;
    }

    public void setContext(ContextWrapper context) {
        this.context = context;
    }

    public void setKeyFilter(KeySetFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        if ((keyFilter != null && !keyFilter.accepts(experiment))
                || (context != null && !context.accepts(experiment))) {
            return false;
        }
        Long id = experiment.getVariantId();
        if (enrolled.put(id, experiment) == null && writer != null) {
            writer.record(id, experiment.getName());
        }
        return true;
    }

    public boolean contains(Experiment experiment) {
        return experiment != null && enrolled.get(experiment.getVariantId()) == experiment;
    }
}
