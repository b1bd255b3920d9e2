package com.apptimize;

import org.json.JSONObject;

/** Where a setting stems from: the app it was defined for. */
public class SourceInfo {
    static final String APP_ID_KEY = "appId";

    public final String appId;

    SourceInfo(String appId) {
        this.appId = appId;
    }

    public static SourceInfo fromJson(JSONObject json) throws org.json.JSONException {
        return new SourceInfo(json.getString(APP_ID_KEY));
    }

    public JSONObject toJson() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put(APP_ID_KEY, appId);
        return json;
    }
}
