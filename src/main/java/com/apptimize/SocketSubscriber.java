package com.apptimize;

/**
 * Periodic callback of the scheduler: sends a heartbeat while the client is connected.
 */
class SocketSubscriber implements Runnable {
    final SocketClient client;

    SocketSubscriber(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.isOpen()) {
            client.sendHeartbeat();
        }
    }
}
