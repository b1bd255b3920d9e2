package com.apptimize;

import org.json.JSONObject;

/** A result handed to a {@link ResultCallback}: forwards each kind of server result. */
public abstract class ResultTask extends CallbackResult {
    protected abstract void onCreate(JSONObject message);

    protected abstract void onUpdate(JSONObject message);

    protected abstract void onReceive(JSONObject message);

    protected abstract void onResume(JSONObject message);

    protected abstract void onComplete(JSONObject message);

    protected abstract void onFinish();

    protected abstract void onError(JSONObject message);
}
