package com.apptimize;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

class ScreenshotCaptureTask implements Runnable {
    final CaptureSession session;
    final Bitmap shotBitmap;
    final JSONArray viewHierarchy;

    ScreenshotCaptureTask(CaptureSession session, Bitmap shotBitmap, JSONArray viewHierarchy) {
        this.session = session;
        this.shotBitmap = shotBitmap;
        this.viewHierarchy = viewHierarchy;
    }

    @Override
    public void run() {
        try {
            int sequence = session.captureCount + 1;
            JSONObject captureJson = session.buildCaptureJson(shotBitmap, session.sessionId, sequence, viewHierarchy);
            if (captureJson != null) {
                session.sendCapture(captureJson);
                session.captureCount = sequence;
            }
        } catch (CaptureException e) {
            session.retryTimer.scheduleRetry(200L);
        }
    }
}
