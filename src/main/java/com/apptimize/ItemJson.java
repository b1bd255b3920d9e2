package com.apptimize;

import org.json.JSONObject;

/** The JSON form of a timestamped config item in a snapshot sent to the server. */
class ItemJson extends JSONObject {
    ItemJson(EventDispatcher dispatcher, Long timestamp, TimestampedItem item, ConfigState config) throws org.json.JSONException {
        put("timestamp", timestamp);
        put("item", String.valueOf(item));
        put("revision", config.getRevision());
    }
}
