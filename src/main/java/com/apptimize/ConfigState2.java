package com.apptimize;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config as it was received: the device it is for, why and with which hash it was fetched, when,
 * the config itself and the forced variant ids it was received with.
 */
public class ConfigState2 {
    private static final String KEY_DEVICE = "device";
    private static final String KEY_REASON = "reason";
    private static final String KEY_HASH = "hash";
    private static final String KEY_TIME = "time";
    private static final String KEY_SPEC = "spec";
    private static final String KEY_IDS = "ids";

    private final String deviceId;
    private final String startReason;
    private final String hash;
    private final long time;
    private final BaseEvent spec;
    private final Set<Long> ids;

    public ConfigState2(String deviceId, String startReason, String hash, long time, BaseEvent spec, Set<Long> ids) {
        this.deviceId = deviceId;
        this.startReason = startReason;
        this.hash = hash;
        this.time = time;
        this.spec = spec;
        this.ids = Collections.unmodifiableSet(new HashSet<Long>(ids == null ? Collections.<Long>emptySet() : ids));
    }

    public static ConfigState2 fromJson(JSONObject json, Config context) throws JSONException {
        Set<Long> ids = new HashSet<Long>();
        JSONArray array = json.optJSONArray(KEY_IDS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getLong(i));
            }
        }
        JSONObject spec = json.optJSONObject(KEY_SPEC);
        return new ConfigState2(json.optString(KEY_DEVICE, null), json.optString(KEY_REASON, null),
                json.optString(KEY_HASH, null), json.optLong(KEY_TIME),
                spec == null ? null : ExperimentSpec.fromJson(spec, context), ids);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt(KEY_DEVICE, deviceId);
        json.putOpt(KEY_REASON, startReason);
        json.putOpt(KEY_HASH, hash);
        json.put(KEY_TIME, time);
        if (spec instanceof ExperimentSpec) {
            json.put(KEY_SPEC, ((ExperimentSpec) spec).toJson());
        }
        JSONArray array = new JSONArray();
        for (Long id : ids) {
            array.put(id.longValue());
        }
        json.put(KEY_IDS, array);
        return json;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStartReason() {
        return startReason;
    }

    public String getHash() {
        return hash;
    }

    public BaseEvent getSpec() {
        return spec;
    }

    public Set<Long> getActiveExperimentIds() {
        return ids;
    }

    /** The time this state was stored, which serves as its version. */
    public long getVersion() {
        return time;
    }

    /** This state stamped with the given time. */
    public ConfigState2 withTime(long time) {
        return new ConfigState2(deviceId, startReason, hash, time, spec, ids);
    }

    public ConfigState2 withActiveExperimentIds(Set<Long> activeIds) {
        return new ConfigState2(deviceId, startReason, hash, time, spec, activeIds);
    }
}
