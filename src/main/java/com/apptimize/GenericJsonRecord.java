package com.apptimize;

import org.json.JSONObject;

class GenericJsonRecord extends TypedJsonRecord {
    private JSONObject json;

    private GenericJsonRecord(JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    GenericJsonRecord(JSONObject json, EmptyHolder holder) {
        this(json);
    }
}
