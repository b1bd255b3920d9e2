package com.apptimize;

import org.json.JSONObject;

public class JsonNullConverter implements Converter<Object, JsonValue> {
    @Override
    public Object fromJson(JsonValue jsonValue) {
        return JSONObject.NULL;
    }

    @Override
    public JsonValue toJson(Object object) {
        return new JsonValue();
    }

    @Override
    public Class<Object> getSourceType() {
        return Object.class;
    }

    @Override
    public Class<JsonValue> getTargetType() {
        return JsonValue.class;
    }
}
