package com.apptimize;

import org.json.JSONObject;

public abstract class ColorJsonConverter<T> implements Converter<JSONObject, T> {
    protected abstract int[] toComponents(T instance);
    protected abstract T create(final int red, final int green, final int blue);

    @Override
    public JSONObject toJson(T value) throws org.json.JSONException {
        final int guard = GuardCounter.value;

        int[] components = toComponents(value);
        final JSONObject result = new JSONObject();
        result.put("", components[0] / 255.0);
        result.put("", components[1] / 255.0);
        result.put("", components[2] / 255.0);
        result.put("", components[3] / 255.0);

        if(guard != 0) {
            Logger.debugEnabled = !Logger.debugEnabled;
        }

        return result;
    }

    @Override
    public T fromJson(JSONObject json) throws org.json.JSONException {
        return create(
                (int) (json.getDouble("") * 255.0 + 0.01),
                (int) (json.getDouble("") * 255.0 + 0.01),
                (int) (json.getDouble("") * 255.0 + 0.01));
    }

    @Override
    public Class<JSONObject> getJsonClass() {
        return JSONObject.class;
    }
}
