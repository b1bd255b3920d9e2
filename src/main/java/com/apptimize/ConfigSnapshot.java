package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigSnapshot {
    // the applied config and what applying it gave: variables (enrolled, and known by id),
    // experiment of each variable, enrolled variant ids, participating experiment names, view edits
    private final ConfigState2 config;
    private final Map<String, Variant> variables;
    private final Map<String, Variant> variablesById;
    private final Map<String, Long> variantIds;
    private final Set<Long> ids;
    private final Set<String> names;
    private final List<ExperimentInfo> rules;

    ConfigSnapshot(ConfigState2 config, Map<String, Variant> variables, Map<String, Variant> variablesById,
                   Map<String, Long> variantIds, Set<Long> ids, Set<String> names, List<ExperimentInfo> rules) {
        this.config = config;
        this.variables = Collections.unmodifiableMap(new HashMap<String, Variant>(variables));
        this.variablesById = Collections.unmodifiableMap(new HashMap<String, Variant>(variablesById));
        this.variantIds = Collections.unmodifiableMap(new HashMap<String, Long>(variantIds));
        this.ids = Collections.unmodifiableSet(new HashSet<Long>(ids));
        this.names = Collections.unmodifiableSet(new HashSet<String>(names));
        this.rules = Collections.unmodifiableList(new ArrayList<ExperimentInfo>(rules));
    }

    ConfigState2 getConfig() {
        return config;
    }

    Map<String, Variant> getVariables() {
        return variables;
    }

    Map<String, Variant> getVariablesById() {
        return variablesById;
    }

    /** The variant id of the experiment that set each variable. */
    Map<String, Long> getVariantIds() {
        return variantIds;
    }

    Set<Long> getIds() {
        return ids;
    }

    Set<String> getNames() {
        return names;
    }

    List<ExperimentInfo> getRules() {
        return rules;
    }

    /** Reads the SDK's stored events. */
    EventCursor getCursor() {
        return new EventCursor(StoredEvents.shared());
    }

    /** Starts a change to the stored events (sent ones removed, buffered ones added). */
    BufferWriter getWriter() {
        return new BufferWriter(StoredEvents.shared());
    }

    /** Starts a change that appends buffered events to the store. */
    BufferWriter openWriter() {
        return new BufferWriter(StoredEvents.shared());
    }
}
