package com.apptimize;

import org.json.JSONObject;

/** The JSON form of a dynamic variable sent to the server: its name, type and default. */
class VariableEntry extends JSONObject {
    VariableEntry(EventDispatcher dispatcher, ApptimizeVar<?> variable, String key, Object type) throws org.json.JSONException {
        put("name", key);
        put("type", type);
        put("defaultValue", variable.getDefaultValue() == null ? JSONObject.NULL : variable.getDefaultValue());
    }
}
