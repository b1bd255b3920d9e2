package com.apptimize;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the names of the experiments the key filter and the context let through.
 */
public class KeyCollector extends AcceptAllFilter {
    private final Set<String> items = new LinkedHashSet<String>();
    private KeySetFilter keyFilter;
    private ContextWrapper context;

    public void setKeyFilter(KeySetFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    public void setContext(ContextWrapper context) {
        this.context = context;
    }

    @Override
    public boolean accepts(Experiment experiment) {
        if ((keyFilter != null && !keyFilter.accepts(experiment))
                || (context != null && !context.accepts(experiment))) {
            return false;
        }
        items.add(experiment.getName());
        return true;
    }

    public Set<String> getItems() {
        return items;
    }
}
