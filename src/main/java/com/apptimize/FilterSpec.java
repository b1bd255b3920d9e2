package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feature flag of a config: the flag of its name is on for users who match all of its targeting rules.
 */
public class FilterSpec implements Treatment {
    private static final String KEY_NAME = "name";
    private static final String KEY_RULES = "rules";

    private final String name;
    private final List<TargetingRule> rules;

    FilterSpec(String name, List<TargetingRule> rules) {
        this.name = name;
        this.rules = Collections.unmodifiableList(new ArrayList<TargetingRule>(rules));
    }

    public static FilterSpec fromJson(JSONObject json, AppContext context) throws JSONException {
        List<TargetingRule> rules = new ArrayList<TargetingRule>();
        JSONArray array = json.optJSONArray(KEY_RULES);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                rules.add(TargetingRule.fromJson(array.getJSONObject(i), context));
            }
        }
        return new FilterSpec(json.getString(KEY_NAME), rules);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_NAME, name);
        json.put(KEY_RULES, TargetingRule.toJsonArray(rules));
        return json;
    }

    public String getName() {
        return name;
    }

    /** Whether every rule matches the state. */
    public boolean evaluate(ConfigState state) {
        return new ContextWrapper(state).matches(rules);
    }

    @Override
    public boolean accept(TargetFilter filter) {
        return filter.accepts(this);
    }

    @Override
    public List<TreeNode> children() {
        return Collections.emptyList();
    }
}
