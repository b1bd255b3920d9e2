package com.apptimize;

import org.json.JSONObject;

/** Receives the results the server sends to the dispatcher, one method per message kind. */
public interface ResultHandler {
    void onCreate(JSONObject message);

    void onUpdate(JSONObject message);

    void onReceive(JSONObject message);

    void onResume(JSONObject message);

    void onComplete(JSONObject message);

    void onError(JSONObject message);

    void onFinish();
}
