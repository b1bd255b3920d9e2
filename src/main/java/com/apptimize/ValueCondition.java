package com.apptimize;

import org.json.JSONObject;

/** Operand is the attribute of the given name (user attributes and app/device facts). */
class ValueCondition extends Condition {
    ValueCondition(String name) {
        super(name);
    }

    @Override
    Object getValue(ConfigState configState) {
        return configState.getProperties().get(name);
    }

    @Override
    void writeTo(JSONObject json) throws org.json.JSONException {
        json.put("value", name);
    }
}
