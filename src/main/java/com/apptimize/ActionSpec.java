package com.apptimize;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** An action of an experiment config, kept as given, stamped with the time it was recorded. */
public class ActionSpec extends TimestampedItem implements Trigger {
    private static final String KEY_TIMESTAMP = "timestamp";

    private final JSONObject json;

    ActionSpec(JSONObject json, Long timestamp) {
        super(timestamp);
        this.json = json;
    }

    public static ActionSpec fromJson(JSONObject json, AppContext context) throws JSONException {
        Long timestamp = json.has(KEY_TIMESTAMP) ? Long.valueOf(json.getLong(KEY_TIMESTAMP)) : null;
        return new ActionSpec(new JSONObject(json.toString()), timestamp);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(json.toString());
    }

    @Override
    public boolean accept(TargetFilter filter) {
        return filter.accepts(this);
    }

    @Override
    public List<TreeNode> children() {
        return Collections.<TreeNode>emptyList();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
