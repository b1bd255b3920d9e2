package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record without content.
 */
class EmptyJsonRecord extends TypedJsonRecord {
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "empty");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
