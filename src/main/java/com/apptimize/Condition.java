package com.apptimize;

import org.json.JSONObject;

/** Source of the operand a targeting rule tests: where in the ConfigState its value is found. */
abstract class Condition {
    final String name;

    Condition(String name) {
        this.name = name;
    }

    /** The operand for this rule, or null when the state holds no value for it. */
    abstract Object getValue(ConfigState configState);

    /** Writes this source into the rule's JSON. */
    abstract void writeTo(JSONObject json) throws org.json.JSONException;

    /** True when the operand is a version string, compared by its numeric parts. */
    boolean isVersion(ConfigState configState) {
        return false;
    }

    void onMissingValue() {
        Logger.debugTagged(TargetingRule.logTag, getClass().getSimpleName() + " has no value: " + name);
    }
}
