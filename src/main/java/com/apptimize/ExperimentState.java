package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The rules of an experiment config, held in its JSON under "rules". */
public class ExperimentState {
    private static final String KEY = "rules";

    private final List<TargetingRule> rules;

    ExperimentState(List<TargetingRule> rules) {
        this.rules = Collections.unmodifiableList(rules);
    }

    public static ExperimentState fromJson(JSONObject json, AppContext context) throws JSONException {
        return new ExperimentState(readRules(json, KEY, context));
    }

    public void writeTo(JSONObject json) throws JSONException {
        writeRules(json, KEY, rules);
    }

    public List<TargetingRule> getRules() {
        return rules;
    }

    /** Reads the rules in the array under the key; none when the key is absent. */
    static List<TargetingRule> readRules(JSONObject json, String key, AppContext context) throws JSONException {
        List<TargetingRule> rules = new ArrayList<TargetingRule>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                rules.add(TargetingRule.fromJson(array.getJSONObject(i), context));
            }
        }
        return rules;
    }

    static void writeRules(JSONObject json, String key, List<TargetingRule> rules) throws JSONException {
        if (!rules.isEmpty()) {
            json.put(key, TargetingRule.toJsonArray(rules));
        }
    }
}
