package com.apptimize;

import org.json.JSONObject;

/**
 * Receives the events of a {@link SocketClient}. What onMessage returns is not used by the client;
 * an adapter of a {@link TransportListener} passes on what that listener yields.
 */
public interface Listener2 {
    void onOpened();

    Object onMessage(JSONObject message);

    void onClosed();
}
