package com.apptimize;

import org.json.JSONObject;

public class JsonNullConverter implements Converter<Object, JsonValue> {
    @Override
    public Object toJson(JsonValue jsonValue) {
        return JSONObject.NULL;
    }

    @Override
    public JsonValue fromJson(Object object) {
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
