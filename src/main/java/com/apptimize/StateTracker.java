package com.apptimize;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Receives the outcome of config requests and environment checks.
 */
abstract class StateTracker {
    static final String logTag = StateTracker.class.getSimpleName();

    abstract void handleResponse(JSONObject result, HttpURLConnection connection, String urlsHash);

    abstract void handleFailure();

    abstract void handleNotModified();

    abstract void handleRetry();

    abstract boolean verifyEnvironment();

    abstract void resetConfigs();

    abstract void completeCheck();

    abstract void update();
}
