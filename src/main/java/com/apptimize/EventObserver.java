package com.apptimize;

/** Told of each experiment id that was used and each event that was tracked. */
public interface EventObserver {
    void onExperimentId(long experimentId);

    void onEvent(String name, AttributeValue type, java.util.Map<String, Object> data);
}
