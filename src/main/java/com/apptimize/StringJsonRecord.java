package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record holding a single string.
 */
class StringJsonRecord extends TypedJsonRecord {
    private final String value;

    private StringJsonRecord(String value) {
        this.value = value;
    }

    StringJsonRecord(String value, EmptyHolder holder) {
        this(value);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "string");
            json.put("value", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
