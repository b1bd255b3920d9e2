package com.apptimize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stage that sums up a walk: the experiment being walked and, for each variable name, the experiment that set it
 * first. A later variable of the same name is not let through.
 */
public class SummaryBuilder extends AcceptAllFilter {
    private final Map<String, Experiment> owners = new HashMap<String, Experiment>();
    private Experiment current;

    @Override
    public boolean accepts(Experiment experiment) {
        current = experiment;
        return true;
    }

    @Override
    public boolean accepts(Action action) {
        if (!(action instanceof Variant) || current == null) {
            return true;
        }
        String name = ((Variant) action).getName();
        if (owners.containsKey(name)) {
            return owners.get(name) == current;
        }
        owners.put(name, current);
        return true;
    }

    public Experiment getCurrent() {
        return current;
    }
}
