package com.apptimize;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the variant ids of the experiments a walk enrolls; starts from the given ids, or from none.
 */
public class ResultCollector extends AcceptAllFilter {
    private final Set<Long> results;
    private ContextWrapper context;
    private KeySetFilter keyFilter;
    private Aggregator aggregator;

    public ResultCollector(Set<Long> results) {
        this.results = results == null ? new LinkedHashSet<Long>() : results;
    }

    public void setContext(ContextWrapper context) {
        this.context = context;
    }

    public void setKeyFilter(KeySetFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    public void setAggregator(Aggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        if ((keyFilter != null && !keyFilter.accepts(experiment))
                || (context != null && !context.accepts(experiment))
                || (aggregator != null && !aggregator.contains(experiment))) {
            return false;
        }
        results.add(experiment.getVariantId());
        return true;
    }
}
