package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** The value a config assigns to a variable for this user, and the experiment and variant it comes from. */
public class Variant extends Action {
    static final String KEY_NAME = "name";
    static final String KEY_TYPE = "type";
    static final String KEY_VALUE = "value";
    static final String KEY_DEFAULT = "default";
    static final String KEY_EXPERIMENT = "experiment";
    static final String KEY_VARIANT = "variant";
    static final String TYPE_CODE_BLOCK = "codeblock";

    private final String name;
    private final String type;
    private final Object value;
    private final boolean isDefault;
    private final String experimentName;
    private final String variantName;

    Variant(String name, String type, Object value, boolean isDefault, String experimentName, String variantName) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.isDefault = isDefault;
        this.experimentName = experimentName;
        this.variantName = variantName;
    }

    static Variant fromJson(JSONObject json) throws JSONException {
        String name = json.getString(KEY_NAME);
        String type = json.getString(KEY_TYPE);
        boolean isDefault = json.optBoolean(KEY_DEFAULT, false);
        String experiment = json.optString(KEY_EXPERIMENT, null);
        String variant = json.optString(KEY_VARIANT, null);
        if (TYPE_CODE_BLOCK.equals(type)) {
            return new BooleanVariable(name, json.getString(KEY_VALUE), isDefault, experiment, variant);
        }
        Object value;
        if (ApptimizeVar.TYPE_INTEGER.equals(type)) {
            value = json.getInt(KEY_VALUE);
        } else if (ApptimizeVar.TYPE_DOUBLE.equals(type)) {
            value = json.getDouble(KEY_VALUE);
        } else if (ApptimizeVar.TYPE_BOOLEAN.equals(type)) {
            value = json.getBoolean(KEY_VALUE);
        } else if (ApptimizeVar.TYPE_STRING.equals(type)) {
            value = json.getString(KEY_VALUE);
        } else {
            throw new JSONException("unknown variable type " + type);
        }
        return new Variant(name, type, value, isDefault, experiment, variant);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getExperimentName() {
        return experimentName;
    }

    public String getVariantName() {
        return variantName;
    }

    /** This variant as the JSON that {@link #fromJson} reads. */
    public JSONObject getValues() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_NAME, name);
        json.put(KEY_TYPE, type);
        json.put(KEY_VALUE, value);
        json.put(KEY_DEFAULT, isDefault);
        json.putOpt(KEY_EXPERIMENT, experimentName);
        json.putOpt(KEY_VARIANT, variantName);
        return json;
    }
}
