package com.apptimize;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts drawables to JSON and back: colours by value, other drawables by the URI the source gives them.
 */
class JsonConverter {
    private static final String COLOR = "color";
    private static final String URI_KEY = "uri";

    /** The drawable states that state lists are described with. */
    static final Callable<JSONArray> DEFAULT = new Callable<JSONArray>() {
        @Override
        public JSONArray call() {
            JSONArray states = new JSONArray();
            states.put(android.R.attr.state_pressed);
            states.put(android.R.attr.state_focused);
            states.put(android.R.attr.state_selected);
            states.put(android.R.attr.state_checked);
            states.put(android.R.attr.state_activated);
            states.put(android.R.attr.state_enabled);
            return states;
        }
    };

    private final ConverterSource source;

    private JsonConverter(ConverterSource source) {
        this.source = source;
    }

    static JsonConverter create(ConverterSource source) {
        return new JsonConverter(source);
    }

    JSONObject toJson(DrawableHelper value) throws JSONException {
        JSONObject json = new JSONObject();
        Drawable drawable = value.getDrawable();
        if (drawable instanceof ColorDrawable) {
            json.put(COLOR, ((ColorDrawable) drawable).getColor());
        } else if (drawable != null && source != null) {
            URI uri = source.getUri(drawable);
            if (uri != null) {
                json.put(URI_KEY, uri.toString());
            }
        }
        return json;
    }

    DrawableHelper fromJson(JSONObject json) throws JSONException {
        if (json.has(COLOR)) {
            return DrawableHelper.wrap(new ColorDrawable(json.getInt(COLOR)));
        }
        if (json.has(URI_KEY) && source != null) {
            return DrawableHelper.wrap(source.getDrawable(URI.create(json.getString(URI_KEY))));
        }
        return DrawableHelper.wrap(null);
    }
}
