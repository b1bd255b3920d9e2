package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Something a config tells the SDK to do for this user; {@link Variant} is the kind that
 * gives a variable its value. Also names variables and formats them for the log.
 */
public class Action {
    static int mode;

    /** A variable name for the log. */
    static String label(String name) {
        return "\"" + name + "\"";
    }

    /** An action id for the log. */
    static String describe(String actionId) {
        return label(actionId);
    }

    /** The variable name of {@code name} under {@code prefix} (and {@code separator}, if given). */
    static String create(String prefix, String separator, String name) {
        return prefix + (separator == null ? "" : separator) + name;
    }

    /** Reads an action written by {@link Variant#getValues()}. */
    static Action fromMap(JSONObject json, AppContext context) throws JSONException {
        return Variant.fromJson(json);
    }
}
