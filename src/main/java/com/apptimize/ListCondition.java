package com.apptimize;

import org.json.JSONObject;

/** Operand is the set of strings (the group) of the given name. */
class ListCondition extends Condition {
    ListCondition(String name) {
        super(name);
    }

    @Override
    Object getValue(ConfigState configState) {
        return configState.getGroups().get(name);
    }

    @Override
    void writeTo(JSONObject json) throws org.json.JSONException {
        json.put("list", name);
    }
}
