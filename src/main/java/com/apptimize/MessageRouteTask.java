package com.apptimize;

import android.os.Message;

// Routes a message to the owner by its what code; other codes go to the default handler
class MessageRouteTask implements Runnable {
    final MessageRouter router;
    final Message msg;

    MessageRouteTask(MessageRouter router, Message msg) {
        this.router = router;
        this.msg = msg;
    }

    @Override
    public void run() {
        boolean flag = SdkSettings.controlFlag;
        switch (msg.what) {
            case 1:
                router.owner.onMessage(msg);
                if (!flag) {
                    return;
                }
            case 2:
                router.owner.handleRegister(msg);
                if (!flag) {
                    return;
                }
            case 3:
                router.owner.dispatch(msg);
                if (!flag) {
                    return;
                }
            case 4:
                router.owner.handleAcquire(msg);
                if (!flag) {
                    return;
                }
            case 5:
                router.owner.handleRelease(msg);
                if (!flag) {
                    return;
                }
            case 6:
                router.owner.broadcastShutdown();
                if (!flag) {
                    return;
                }
            default:
                MessageRouter.routeToDefault(router, msg);
                break;
        }
    }
}
