package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends  Handler {
    final ServiceBridge bridge;

    MessageHandler(ServiceBridge bridge, Looper looper) {
        super(looper);
        this.bridge = bridge;
    }

    @Override
    public void handleMessage(Message msg) {
        TaskExecutor.runSafely(ServiceBridge.logTag, new HandleMessageTask(this, msg));
    }

    // Lets the background task fall back to the default Handler behaviour.
    static void handleWithDefault(MessageHandler handler, Message msg) {
        handler.defaultHandleMessage(msg);
    }

    private void defaultHandleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
