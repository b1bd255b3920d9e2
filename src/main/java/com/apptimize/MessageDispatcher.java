package com.apptimize;

import android.os.Message;

class MessageDispatcher implements Runnable {

    final ServiceBridge service;
    final Message message;

    MessageDispatcher(ServiceBridge bridge, Message msg) {
        service = bridge;
        message = msg;
    }

    @Override
    public void run() {
        service.handleDelayedCheck(message);
    }
}
