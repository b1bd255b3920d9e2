package com.apptimize;

import android.os.Message;

class SendStopTask implements Runnable {
    final ServiceBridge bridge;
    final Message message;

    SendStopTask(ServiceBridge bridge, Message message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        bridge.internalDispatch(message);
    }
}
