package com.apptimize;

import java.util.List;

/** Collects the timestamped items (actions) of a config. */
public class TimestampedItemCollector extends AcceptAllFilter {
    private final ExperimentSpec spec;
    private final List<TimestampedItem> result;

    public TimestampedItemCollector(ExperimentSpec spec, List<TimestampedItem> result) {
        this.spec = spec;
        this.result = result;
    }

    @Override
    public boolean accepts(Trigger trigger) {
        if (trigger instanceof TimestampedItem) {
            result.add((TimestampedItem) trigger);
        }
        return true;
    }
}
