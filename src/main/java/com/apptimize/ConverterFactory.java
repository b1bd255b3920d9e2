package com.apptimize;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes converters between drawable JSON and drawables of a source. */
final class ConverterFactory {
    private ConverterFactory() {
    }

    static Converter<JSONObject, Drawable> forProvider(final DrawableSource source) {
        final JsonConverter converter = JsonConverter.create(source);
        return new Converter<JSONObject, Drawable>() {
            @Override
            public Drawable fromJson(JSONObject json) {
                try {
                    return converter.fromJson(json).getDrawable();
                } catch (JSONException e) {
                    throw ConverterFactory.<RuntimeException>sneakyThrow(e);
                }
            }

            @Override
            public JSONObject toJson(Drawable value) {
                try {
                    return converter.toJson(DrawableHelper.wrap(value));
                } catch (JSONException e) {
                    throw ConverterFactory.<RuntimeException>sneakyThrow(e);
                }
            }

            @Override
            public Class<JSONObject> getJsonClass() {
                return JSONObject.class;
            }

            @Override
            public Class<Drawable> getValueClass() {
                return Drawable.class;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
