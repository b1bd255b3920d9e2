package com.apptimize;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a component's state to the server over HTTP: each call posts
 * {"method": name, "checksum": n, "args": [...]} to the URL of the settings. Methods registered
 * through {@link RequestBuilder} are the component's handlers for the server side of the exchange.
 */
public class SyncClient {
    static final String TAG = SyncClient.class.getSimpleName();

    final Object owner;
    final Map<String, Method> handlers;
    final String url;

    SyncClient(Object owner, Map<String, Method> handlers, String url) {
        this.owner = owner;
        this.handlers = handlers;
        this.url = url;
    }

    public void send(String method, long checksum, Object... args) {
        try {
            JSONObject body = new JSONObject();
            body.put("method", method);
            body.put("checksum", checksum);
            body.put("args", JsonUtils.toJsonArray(java.util.Arrays.asList(args == null ? new Object[0] : args)));
            post(body);
        } catch (Exception e) {
            Logger.warnWithThrowable(TAG, "", e);
        }
    }

    /** Reports a change of the owner's state: the call and the owner's checksum after it. */
    public void enqueue(String method, long checksum, Object... args) {
        send(method, checksum, args);
    }

    public void sendChecksum(long checksum) {
        send("", checksum);
    }

    public void submit(long checksum) {
        send("", checksum);
    }

    /**
     * Applies a call made in another process to the owner through the handler registered under
     * the method name; returns the owner's checksum afterwards.
     */
    long apply(String method, Object[] args) {
        Method handler = handlers.get(method);
        if (handler != null) {
            try {
                handler.setAccessible(true);
                handler.invoke(owner, args == null ? new Object[0] : args);
            } catch (Exception e) {
                Logger.warnWithThrowable(TAG, "", e);
            }
        }
        return getTarget().checksum();
    }

    /** The owner seen as an {@link EventSink}: its checksum and its flush to storage. */
    EventSink getTarget() {
        if (owner instanceof EventSink) {
            return (EventSink) owner;
        }
        if (owner instanceof EventTracker2) {
            final EventTracker2 tracker = (EventTracker2) owner;
            return new EventSink() {
                @Override
                public long checksum() {
                    return tracker.getChecksum();
                }

                @Override
                public void flush() {
                    tracker.flush();
                }
            };
        }
        return new EventSink() {
            @Override
            public long checksum() {
                return 0L;
            }
        };
    }

    private void post(JSONObject body) throws java.io.IOException {
        if (url == null || !url.startsWith("http")) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }
}
