package com.apptimize;

import android.os.Message;

class MessageDispatchRunnable implements Runnable {
    final Message message;

    final ServiceBridge bridge;

    MessageDispatchRunnable(ServiceBridge bridge, Message message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        bridge.internalDispatch(message);
    }
}
