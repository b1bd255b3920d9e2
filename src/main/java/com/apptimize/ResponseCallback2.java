package com.apptimize;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

class ResponseCallback2 implements ResponseCallback<JSONObject> {
    final StateTracker stateTracker;
    final AtomicBoolean success;
    final String urlsHash;

    ResponseCallback2(StateTracker stateTracker, AtomicBoolean success, String urlsHash) {
        this.stateTracker = stateTracker;
        this.success = success;
        this.urlsHash = urlsHash;
    }

    @Override
    public void onResponse(JSONObject result, HttpURLConnection connection) {
        success.set(true);
        stateTracker.handleResponse(result, connection, urlsHash);
    }

    @Override
    public void onFailure() {
        stateTracker.handleFailure();
    }

    @Override
    public void onNotModified() {
        success.set(true);
        stateTracker.handleNotModified();
    }

    @Override
    public void onRetry() {
        success.set(true);
        stateTracker.handleRetry();
    }
}
