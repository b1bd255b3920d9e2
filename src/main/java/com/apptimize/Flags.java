package com.apptimize;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared debug counters plus the scheduling hooks handed to view and image code.
 */
public class Flags extends Event {
    public static int debugEnabled = 0;
    public static int counter = 0;

    private final android.os.Handler handler;

    public Flags(android.os.Handler handler) {
        this.handler = handler;
    }

    /** An event made by an event builder; it schedules nothing. */
    Flags(BaseBuilder<?, ?> builder) {
        super(builder);
        this.handler = null;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void schedule(Runnable task) {
        handler.post(task);
    }

    static long parseSequence(JSONObject json) throws JSONException {
        return json.getLong("seq");
    }

    static long parseTime(JSONObject json) throws JSONException {
        return json.optLong("time");
    }

    static Map<String, Object> parseMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject attrs = json.optJSONObject("attributes");
        if (attrs != null) {
            for (java.util.Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, attrs.get(key));
            }
        }
        return map;
    }
}
