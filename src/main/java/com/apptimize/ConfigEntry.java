package com.apptimize;

import java.util.List;

import org.json.JSONObject;

/** An applicable experiment config: its revision, names, rules and the experiments it holds. */
public interface ConfigEntry extends ConfigSpec {
    JSONObject toJson() throws org.json.JSONException;

    List<String> getNames();

    /** The rules the user must match to take part in the config's experiments. */
    List<TargetingRule> getTargetingRules();

    /** The further rules evaluated against the user's state. */
    List<TargetingRule> getRules();

    List<ExperimentInfo> collectVariantItems();
}
