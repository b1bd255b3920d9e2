package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recorded SDK event as built by a {@link BaseBuilder}: its type, id, times, name, the attributes
 * in force when it was recorded and its own data. Written to the event store as JSON.
 */
public class Event {
    /** Shared control values read along the SDK's loops; 0 in normal runs. */
    static int flag;
    static int flags;

    /** The event's id in the tracker's sequence ("seq" in JSON). */
    long sequenceNumber;
    private int type;
    private String name;
    private long time;
    private long wallTime;
    private long elapsedTime;
    private long clockOffset;
    private Map<String, Object> attributes = Collections.emptyMap();
    protected final Map<String, Object> data = new HashMap<String, Object>();

    Event() {
    }

    Event(BaseBuilder<?, ?> builder) {
        this.type = builder.type;
        this.sequenceNumber = builder.id;
        this.name = builder.name;
        this.time = builder.sequence;
        this.wallTime = builder.wallTime;
        this.elapsedTime = builder.elapsedTime;
        this.clockOffset = builder.clockOffset;
        this.attributes = Collections.unmodifiableMap(toMap(builder.attributes));
        this.data.putAll(builder.data);
    }

    static Map<String, Object> toMap(List<AttributeEntry> entries) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (entries != null) {
            for (AttributeEntry entry : entries) {
                map.putAll(entry.getAttributes());
            }
        }
        return map;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("seq", sequenceNumber);
        json.put("time", time);
        json.put("wallTime", wallTime);
        json.put("elapsed", elapsedTime);
        json.put("clockOffset", clockOffset);
        if (name != null) {
            json.put("name", name);
        }
        json.put("attributes", JsonUtils.toJson(attributes));
        json.put("data", JsonUtils.toJson(data));
        return json;
    }
}
