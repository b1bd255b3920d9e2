package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view edit of a config that applies when any of its "any" rules matches, or when all of its "all" rules
 * match and the config's targeting does.
 */
public class RuleItem implements TrackedEvent {
    private static final String KEY_ANY = "any";
    private static final String KEY_ALL = "all";
    private static final String KEY_TARGET = "target";

    private final List<TargetingRule> anyRules;
    private final List<TargetingRule> allRules;
    private final ExperimentInfo target;

    RuleItem(List<TargetingRule> anyRules, List<TargetingRule> allRules, ExperimentInfo target) {
        this.anyRules = Collections.unmodifiableList(new ArrayList<TargetingRule>(anyRules));
        this.allRules = allRules == null ? null : Collections.unmodifiableList(new ArrayList<TargetingRule>(allRules));
        this.target = target;
    }

    public static RuleItem fromJson(JSONObject json, AppContext context) throws JSONException {
        List<TargetingRule> anyRules = readRules(json.optJSONArray(KEY_ANY), context);
        JSONArray all = json.optJSONArray(KEY_ALL);
        return new RuleItem(anyRules == null ? new ArrayList<TargetingRule>() : anyRules,
                readRules(all, context), ExperimentInfo.fromJson(json.getJSONObject(KEY_TARGET)));
    }

    private static List<TargetingRule> readRules(JSONArray array, AppContext context) throws JSONException {
        if (array == null) {
            return null;
        }
        List<TargetingRule> rules = new ArrayList<TargetingRule>();
        for (int i = 0; i < array.length(); i++) {
            rules.add(TargetingRule.fromJson(array.getJSONObject(i), context));
        }
        return rules;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ANY, TargetingRule.toJsonArray(anyRules));
        if (allRules != null) {
            json.put(KEY_ALL, TargetingRule.toJsonArray(allRules));
        }
        json.put(KEY_TARGET, target.toJson());
        return json;
    }

    public List<TargetingRule> getAnyRules() {
        return anyRules;
    }

    // null when the item has no rules of its own: then only the config's targeting counts
    public List<TargetingRule> getAllRules() {
        return allRules;
    }

    public ExperimentInfo getTarget() {
        return target;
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
