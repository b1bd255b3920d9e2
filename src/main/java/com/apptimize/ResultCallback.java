package com.apptimize;

public interface ResultCallback {
    void onResult(CallbackResult result);
}
