package com.apptimize;

public interface ValueCallback {
    void accept(Object value, int controlFlowMarker);
}
