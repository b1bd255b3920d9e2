package com.apptimize;

/**
 * Hands the variant id of each enrolled experiment to the id source.
 */
public class CounterHandler extends AcceptAllFilter {
    private final IdSource generator;
    private Aggregator aggregator;

    public CounterHandler(IdSource generator) {
        this.generator = generator;
    }

    public void setAggregator(Aggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        if (aggregator != null && !aggregator.contains(experiment)) {
            return false;
        }
        generator.add(experiment.getVariantId());
        return true;
    }
}
