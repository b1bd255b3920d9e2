package com.apptimize;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps what a walk enrolls into the results of an applied config: the event of each enrolled experiment
 * (the pending request when there is one) and the variables its variant sets.
 */
public class ItemMapper extends AcceptAllFilter {
    private final Map<Long, Reference> requestIndex;
    private final Map<Long, Reference> events;
    private final Set<Long> eventIds;
    private final Map<String, Variant> actions;
    private final Map<String, Long> recipeIds;
    private final List<ExperimentInfo> experimentInfos;
    private final Config context;
    private Accumulator accumulator;
    private Aggregator aggregator;

    public ItemMapper(Map<Long, Reference> requestIndex, Map<Long, Reference> events, Set<Long> eventIds,
                      Map<String, Variant> actions, Map<String, Long> recipeIds,
                      List<ExperimentInfo> experimentInfos, Config context) {
        this.requestIndex = requestIndex;
        this.events = events;
        this.eventIds = eventIds;
        this.actions = actions;
        this.recipeIds = recipeIds;
        this.experimentInfos = experimentInfos;
        this.context = context;
    }

    public void setAccumulator(Accumulator accumulator) {
        this.accumulator = accumulator;
    }

    public void setAggregator(Aggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        if (aggregator != null && !aggregator.contains(experiment)) {
            return false;
        }
        Long id = experiment.getVariantId();
        eventIds.add(id);
        Reference request = requestIndex.get(id);
        events.put(id, request != null ? request : new Reference(id));
        return true;
    }

    @Override
    public boolean accepts(Action action) {
        Experiment owner = accumulator == null ? null : accumulator.current();
        if (!(action instanceof Variant) || owner == null || (aggregator != null && !aggregator.contains(owner))) {
            return false;
        }
        Variant variant = (Variant) action;
        Long previous = recipeIds.get(variant.getName());
        if (previous != null && !previous.equals(owner.getVariantId())) {
            // two enrolled experiments set the same variable: the first one keeps it
            context.getEvents().record(EventType.VARIABLE_MISMATCH, variant.getName());
            return false;
        }
        actions.put(variant.getName(), variant);
        recipeIds.put(variant.getName(), owner.getVariantId());
        return true;
    }
}
