package com.apptimize;

import org.json.JSONObject;

/** The JSON form of a {@link Setting}: its source, key and value. */
public class SettingJson extends JSONObject {
    public SettingJson(Setting setting) throws org.json.JSONException {
        put("source", setting.source.toJson());
        put("key", setting.key);
        put("value", setting.value);
    }
}
