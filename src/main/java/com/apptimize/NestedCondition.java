package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Operand is the list of attribute maps in the state's history; with a name, the
 * maps held under that name in each entry.
 */
class NestedCondition extends Condition {
    private final AppContext provider;

    NestedCondition(String name, AppContext provider) {
        super(name);
        this.provider = provider;
    }

    @Override
    Object getValue(ConfigState configState) {
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> entry : configState.getHistory()) {
            Object nested = name.length() == 0 ? entry : entry.get(name);
            if (nested instanceof Map) {
                result.add(nested);
            }
        }
        return result;
    }

    @Override
    void writeTo(JSONObject json) throws org.json.JSONException {
        json.put("nested", name);
    }
}
