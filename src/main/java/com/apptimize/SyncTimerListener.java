package com.apptimize;

/**
 * Timer callbacks that reconnect a disconnected client or send a heartbeat on a connected one.
 */
class SyncTimerListener implements ReconnectPolicy {

    final SocketClient client;

    SyncTimerListener(SocketClient client) {
        this.client = client;
    }

    @Override
    public void onTimer() {
        synchronized (client) {
            if (client.state == ConnectionState.STARTING) {
                client.state = ConnectionState.CONNECTING;
                client.reconnect();
            } else if (client.state == ConnectionState.OPEN) {
                client.sendHeartbeat();
            }
        }
    }

    @Override
    public void onReschedule() {
        client.setTimerDelay(5L);
    }
}
