package com.apptimize;

import android.os.Message;

class MessageDispatchTask implements Runnable{
    final ServiceBridge bridge;
    final Message msg;

    MessageDispatchTask(ServiceBridge bridge, Message msg){
        this.bridge = bridge;
        this.msg = msg;
    }

    @Override
    public void run() {
        ServiceBridge.dispatchMessage(bridge, msg);
    }

}
