package com.apptimize;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.Adler32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore implements EventSink {
    private static final String[] strings;
    private static final String TAG = EventStore.class.getSimpleName();
    private SyncClient uploader;
    private EventSyncManager sync;
    private Config settings;
    private LinkedHashSet<Map<String, Object>> events = new LinkedHashSet<Map<String, Object>>();

    public EventStore(EventSource source, Config config) {
        this.sync = new EventSyncManager(this, source, config);
        this.settings = config;
        sync.register(EventSyncManager.EVENTS_KEY, new ArrayConfigSource(this));
        try {
            uploader = new RequestBuilder(this).withMethod(strings[1], EventStore.class.getDeclaredMethod("", Map.class)).build(config.dispatcher());
        } catch (NoSuchMethodException e) {
            Logger.exception(TAG, strings[0], e);
        }
        start();
    }

    private synchronized void setEvents(JSONArray array) throws JSONException {
        int flag = BuildFlags.variant;
        LinkedHashSet<Map<String, Object>> samples = new LinkedHashSet<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            samples.add((Map) AppIdentity.castKeys((Map<Object, Object>) JsonUtils.toMap(array.getJSONObject(i)), String.class));
            if (flag != 0) {
                break;
            }
        }
        events = samples;
    }

    @Override
    public synchronized long checksum() {
        int flag = BuildFlags.variant;
        Adler32 state = new Adler32();
        for (Map<String, Object> event : events) {
            Encoder.updateChecksum(state, Encoder.mapChecksum(event));
            if (flag != 0) {
                break;
            }
        }
        return state.getValue();
    }

    @Override
    public void flush() {
        settings.dispatcher().ensureThread();
        sync.save();
    }

    @Override
    public void upload() {
        settings.dispatcher().ensureThread();
        if (uploader != null) {
            uploader.submit(checksum());
        }
    }

    @Override
    public synchronized void start() {
        sync.load();
    }

    synchronized JSONArray toJsonArray() {
        int flag = BuildFlags.variant;
        JSONArray output = new JSONArray();
        for (Map<String, Object> event : events) {
            output.put(new JSONObject(event));
            if (flag != 0) {
                break;
            }
        }
        return output;
    }

    public synchronized void loadEvents(JSONObject json) {
        try {
            a(JsonUtils.toMap(json));
        } catch (JSONException e) {
            Logger.warn(TAG, strings[3]);
            settings.errors().report(EventType.EVENT_PARSE_ERROR);
        }
    }

    // Looked up by name through reflection in the constructor.
    private synchronized void a(Map<Object, Object> event) {
        if (events.add((Map) AppIdentity.castKeys(event, String.class)) && uploader != null) {
            uploader.enqueue(strings[2], checksum(), new Object[]{event});
        }
    }

    public synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<Map<String, Object>>(events);
    }

    /** The stored entries, as read for targeting requests. */
    public List<Map<String, Object>> getEntries() {
        return getEvents();
    }

    static void applyEvents(EventStore store, JSONArray array) throws JSONException {
        store.setEvents(array);
    }

    static {
        String[] decoded = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
