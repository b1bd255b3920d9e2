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

    public void sendChecksum(long checksum) {
        send("", checksum);
    }

    public void submit(long checksum) {
        send("", checksum);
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
