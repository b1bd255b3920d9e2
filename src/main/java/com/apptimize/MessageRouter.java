package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Handler of the service side: hands every message to a task that routes it to the owner.
class MessageRouter extends Handler {
    final ProcessMessenger owner;

    MessageRouter(ProcessMessenger owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        TaskExecutor.runSafely(ProcessMessenger.logTag, new MessageRouteTask(this, msg));
    }

    static void routeToDefault(MessageRouter router, Message msg) {
        Logger.warnTagged(ProcessMessenger.logTag, "Unknown message type " + msg.what);
        router.defaultHandleMessage(msg);
    }

    private void defaultHandleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
