package com.apptimize;

/**
 * Connection states of the socket client; markReady notes that the server said the session may start.
 */
enum ConnectionState {
    DISABLED, STARTING, WAITING, CONNECTING, OPEN, CLOSING;

    private static volatile boolean ready;

    static void markReady() {
        ready = true;
    }

    static boolean isReady() {
        return ready;
    }
}
