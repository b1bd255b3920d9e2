package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.net.URI;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A preview session: captures screenshots of the current activity and sends them, with the view
 * hierarchy, over the socket; asks the server for images the image cache cannot fetch itself.
 */
class CaptureSession {
    static final String TAG = CaptureSession.class.getSimpleName();

    final SocketClient socket;
    final Flags scheduler;
    final ScreenshotClient screenshots = new ScreenshotClient();
    final String sessionId = UUID.randomUUID().toString();
    final RetryTimer retryTimer;
    int captureCount;
    volatile Activity activity;

    CaptureSession(SocketClient socket, ImageCache imageCache, Flags scheduler) {
        this.socket = socket;
        this.scheduler = scheduler;
        this.retryTimer = new RetryTimer(new Handler(Looper.getMainLooper()), new CaptureScheduleTask(this, scheduler));
        if (imageCache != null) {
            imageCache.setListener(this);
        }
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void capture() {
        new CaptureScheduleTask(this, scheduler).run();
    }

    void captureActivity(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = screenshots.draw(root, 1.0);
        JSONArray views = new JSONArray();
        describe(root, -1, views);
        new ScreenshotCaptureTask(this, bitmap, views).run();
    }

    private static void describe(View view, int parent, JSONArray out) {
        int index = out.length();
        try {
            JSONObject json = new JSONObject();
            json.put("class", view.getClass().getName());
            json.put("id", view.getId());
            json.put("parent", parent);
            json.put("left", view.getLeft());
            json.put("top", view.getTop());
            json.put("width", view.getWidth());
            json.put("height", view.getHeight());
            out.put(json);
        } catch (JSONException e) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), index, out);
            }
        }
    }

    /** The capture message, or null when the screen did not change since the last capture. */
    JSONObject buildCaptureJson(Bitmap bitmap, String sessionId, int sequence, JSONArray views) throws CaptureException {
        ScreenshotData data = screenshots.capture(bitmap, 1.0);
        if (!data.active) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", "screenshot");
            json.put("session", sessionId);
            json.put("sequence", sequence);
            json.put("width", data.bounds.width());
            json.put("height", data.bounds.height());
            json.put("scale", data.scale);
            json.put("image", Base64.encodeToString(data.screenshot.toByteArray(), Base64.NO_WRAP));
            json.put("views", views);
            return json;
        } catch (JSONException e) {
            throw new CaptureException("screenshot", e);
        }
    }

    void sendCapture(JSONObject capture) {
        socket.send(capture);
    }

    void requestImage(URI uri) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "image");
            json.put("session", sessionId);
            json.put("uri", uri.toString());
            socket.send(json);
        } catch (JSONException e) {
            Logger.warnWithThrowable(TAG, "image request", e);
        }
    }
}
