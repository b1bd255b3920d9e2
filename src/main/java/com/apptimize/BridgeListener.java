package com.apptimize;

/**
 * Receives the answers of the service side to a bridge.
 */
interface BridgeListener {
    void onMessage(android.os.Message message);
}
