package com.apptimize;

import org.json.JSONObject;

/**
 * Receives the events of a {@link SocketClient}.
 */
public interface Listener2 {
    void onOpened();

    void onMessage(JSONObject message);

    void onClosed();
}
