package com.apptimize;

import android.os.Message;

class SendFlushTask implements Runnable {
    final ServiceBridge bridge;
    final Message message;

    SendFlushTask(ServiceBridge bridge, Message message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        bridge.internalDispatch(message);
    }
}
