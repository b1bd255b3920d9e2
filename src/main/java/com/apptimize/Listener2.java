package com.apptimize;

import org.json.JSONObject;

/**
 * Receives the events of a {@link SocketClient}. What onMessage returns is not used by the client,
 * so typed listeners ({@link TransportListener}) can narrow it.
 */
public interface Listener2 {
    void onOpened();

    Object onMessage(JSONObject message);

    void onClosed();
}
