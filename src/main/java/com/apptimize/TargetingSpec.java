package com.apptimize;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The targeting rules of an experiment config, held in its JSON under "targeting". */
public class TargetingSpec {
    private static final String KEY = "targeting";

    private final List<TargetingRule> rules;

    TargetingSpec(List<TargetingRule> rules) {
        this.rules = Collections.unmodifiableList(rules);
    }

    public static TargetingSpec fromJson(JSONObject json, AppContext context) throws JSONException {
        return new TargetingSpec(ExperimentState.readRules(json, KEY, context));
    }

    public void writeTo(JSONObject json) throws JSONException {
        ExperimentState.writeRules(json, KEY, rules);
    }

    public List<TargetingRule> getRules() {
        return rules;
    }
}
