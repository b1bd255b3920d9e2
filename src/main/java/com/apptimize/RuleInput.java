package com.apptimize;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** The targeting state of a request: the config state made from the user's current attributes. */
public class RuleInput extends ConfigState {
    public RuleInput(UserProfile session, Map<String, Object> variables, Map<String, Object> properties,
                     Map<String, Boolean> flags, List<Map<String, Object>> history, Map<String, Set<String>> groups,
                     DefaultConfig sink, int revision) {
        super(session, variables, properties, flags, history, groups, sink, revision);
    }
}
