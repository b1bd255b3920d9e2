package com.apptimize;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the pending events of the manager to the server, right away or after a short delay.
 */
public class Flusher {
    static final String TAG = Flusher.class.getSimpleName();

    /** Delay of a requested flush, in milliseconds. */
    static final long FLUSH_DELAY_MS = 10000L;

    private ExperimentManager manager;
    private ScheduledFuture<?> pending;
    private boolean stopped = false;

    public synchronized void register(ExperimentManager manager) {
        this.manager = manager;
    }

    /** Flushes at once. */
    public synchronized void flushNow() {
        if (stopped || manager == null) return;
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
        manager.scheduleFlush();
    }

    /** Flushes after {@link #FLUSH_DELAY_MS} unless a flush is already due. */
    public synchronized void requestFlush() {
        if (stopped || manager == null) return;
        if (pending != null && !pending.isDone()) return;
        final ExperimentManager target = manager;
        pending = Lane.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                target.scheduleFlush();
            }
        }, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Posts the events with the session state to the first endpoint; returns the connection, or null on failure. */
    public HttpURLConnection send(List endpoints, ConfigState2 state, EventBatch events, Map<String, Object> builtIn,
                                  Map<String, Object> custom, long sessionTime, List pendingEvents, ConfigSnapshot snapshot) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("device", state.getDeviceId());
            body.put("sessionStart", events.getSessionStart());
            body.put("sessionTime", sessionTime);
            body.put("experiments", new JSONArray(events.getIndex().keySet()));
            body.put("items", new JSONArray(events.getItems()));
            body.put("builtIn", new JSONObject(builtIn));
            body.put("custom", new JSONObject(custom));
            body.put("events", new JSONArray(pendingEvents));
            if (snapshot != null) {
                body.put("active", new JSONArray(snapshot.getIds()));
            }
            conn = (HttpURLConnection) new URL(String.valueOf(endpoints.get(0))).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger.warn(TAG, String.valueOf(code));
                conn.disconnect();
                return null;
            }
            return conn;
        } catch (Exception e) {
            Logger.warnWithThrowable(TAG, "", e);
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }
}
