package com.apptimize;

import java.util.List;
import java.util.Map;

/**
 * Maps the variables of the experiments the context lets through (with no forced variants) into the
 * variables known by id; the first experiment to set a variable keeps it.
 */
public class FieldMapper extends AcceptAllFilter {
    private final Map<String, Variant> activeActions;
    private final Map<String, Long> recipeIds;
    private final List<ExperimentInfo> experimentInfos;
    private final Config context;
    private SummaryBuilder cache;
    private ContextWrapper configState;

    public FieldMapper(Map<String, Variant> activeActions, Map<String, Long> recipeIds,
                       List<ExperimentInfo> experimentInfos, Config context) {
        this.activeActions = activeActions;
        this.recipeIds = recipeIds;
        this.experimentInfos = experimentInfos;
        this.context = context;
    }

    public void setCache(SummaryBuilder cache) {
        this.cache = cache;
    }

    public void setContext(ContextWrapper configState) {
        this.configState = configState;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        return configState == null || configState.accepts(experiment);
    }

    @Override
    public boolean accepts(Action action) {
        Experiment owner = cache == null ? null : cache.getCurrent();
        if (!(action instanceof Variant) || owner == null) {
            return false;
        }
        String name = ((Variant) action).getName();
        if (!activeActions.containsKey(name)) {
            activeActions.put(name, (Variant) action);
            recipeIds.put(name, owner.getVariantId());
        }
        return true;
    }
}
