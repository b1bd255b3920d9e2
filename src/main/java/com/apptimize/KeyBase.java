package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

// An entry keyed by a time value, written to and read from JSON.
abstract class KeyBase extends CandidateEntry {
    private static final String timeKey = "t";
    protected final Long hashValue;

    protected KeyBase(Long hashValue) {
        this.hashValue = hashValue;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (hashValue != null) {
            json.put(timeKey, hashValue.longValue());
        }
        return json;
    }

    abstract void addTo(JSONObject json) throws JSONException;

    static Long parseTime(JSONObject json) {
        return json.has(timeKey) ? json.optLong(timeKey) : null;
    }
}
