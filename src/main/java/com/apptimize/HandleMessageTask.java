package com.apptimize;

import android.os.Message;

/**
 * Handles a message of the bridge's handler off the caller's stack: checks of the service go to
 * the bridge, its answers to the bridge's listener, other codes to the default Handler behaviour.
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
        switch (message.what) {
            case 1:
                handler.bridge.handleDelayedCheck(message);
                break;
            case 2:
                handler.bridge.handleTrack(message);
                break;
            case 3:
            case 4:
            case 5:
                BridgeListener listener = handler.bridge.listener;
                if (listener != null) {
                    listener.onMessage(message);
                }
                break;
            default:
                MessageHandler.handleWithDefault(handler, message);
                break;
        }
    }
}
