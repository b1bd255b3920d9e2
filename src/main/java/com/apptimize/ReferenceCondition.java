package com.apptimize;

import org.json.JSONObject;

/** Operand is the flag of the given name, the result of an earlier filter. */
class ReferenceCondition extends Condition {
    ReferenceCondition(String name) {
        super(name);
    }

    @Override
    Object getValue(ConfigState configState) {
        return configState.getFlags().get(name);
    }

    @Override
    void writeTo(JSONObject json) throws org.json.JSONException {
        json.put("reference", name);
    }
}
