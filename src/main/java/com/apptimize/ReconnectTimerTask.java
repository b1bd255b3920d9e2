package com.apptimize;

import java.util.TimerTask;

/**
 * Reconnects the client once the reconnect delay has passed.
 */
class ReconnectTimerTask extends TimerTask {
    final SocketClient client;

    ReconnectTimerTask(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.onReconnect();
    }
}
