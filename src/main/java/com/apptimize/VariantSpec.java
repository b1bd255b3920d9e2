package com.apptimize;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A variant of an experiment config: its id and name. */
public class VariantSpec implements TargetMatcher {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";

    private final long id;
    private final String name;

    VariantSpec(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public static VariantSpec fromJson(JSONObject json, AppContext context) throws JSONException {
        return new VariantSpec(json.getLong(KEY_ID), json.getString(KEY_NAME));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, id);
        json.put(KEY_NAME, name);
        return json;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean accept(TargetFilter filter) {
        return filter.accepts(this);
    }

    @Override
    public List<TreeNode> children() {
        return Collections.<TreeNode>emptyList();
    }
}
