package com.apptimize;

import android.os.Message;

/**
 * Handles a message of the bridge's handler off the caller's stack.
 */
class HandleMessageTask implements Runnable {
    final MessageHandler handler;
    final Message message;

    HandleMessageTask(MessageHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        MessageHandler.handleWithDefault(handler, message);
    }
}
