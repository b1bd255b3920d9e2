package com.apptimize;

/**
 * Connection of one process to the shared SDK state held by the bound service.
 */
abstract class BaseBridge {
    abstract void connect();

    abstract void sendEvent(String event, String checksumKey, long checksumValue, Object[] args);

    abstract void sendMetric(String event, String checksumKey, long checksumValue, Object[] args);

    abstract void setListener(BridgeListener listener);

    abstract void sendFlush();

    abstract void sendStop();

    abstract void sendClose();
}
