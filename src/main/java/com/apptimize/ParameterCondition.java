package com.apptimize;

import org.json.JSONObject;

/** Operand is the custom attribute of the given parameter name; the name also keys the sink's URLs. */
class ParameterCondition extends Condition {
    ParameterCondition(String parameter) {
        super(parameter);
    }

    String getParameter() {
        return name;
    }

    @Override
    Object getValue(ConfigState configState) {
        return configState.getVariables().get(name);
    }

    @Override
    void writeTo(JSONObject json) throws org.json.JSONException {
        json.put("parameter", name);
    }
}
