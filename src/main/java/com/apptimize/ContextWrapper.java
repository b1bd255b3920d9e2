package com.apptimize;

import java.util.List;

/**
 * Lets through the parts of a config whose targeting rules all match the given state.
 */
public class ContextWrapper extends AcceptAllFilter {
    private final ConfigState state;

    public ContextWrapper(ConfigState state) {
        this.state = state;
    }

    public ConfigState getState() {
        return state;
    }

    // true when every rule evaluates to true; no rules match
    boolean matches(List<TargetingRule> rules) {
        if (rules == null) {
            return true;
        }
        for (TargetingRule rule : rules) {
            Boolean match = rule.evaluate(state);
            if (match == null || !match) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean accepts(ExperimentSpec spec) {
        return matches(spec.getTargetingRules());
    }
}
