package com.apptimize;

import java.util.Iterator;

class CallbackNotifier implements Runnable {
    final SubscribeTask task;

    CallbackNotifier(SubscribeTask task) {
        this.task = task;
    }

    private ImageCache imageCache;
    private int requestId;

    /** Runs the callbacks waiting for the image cache's request. */
    CallbackNotifier(ImageCache imageCache, int requestId) {
        this.task = null;
        this.imageCache = imageCache;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (imageCache != null) {
            java.util.List<Runnable> callbacks = imageCache.pendingCallbacks.remove(requestId);
            for (int i = 0; callbacks != null && i < callbacks.size(); i++) {
                callbacks.get(i).run();
            }
            return;
        }
        int currentFlag = Event.flag;
        Iterator<ChangeListener> it = this.task.owner.listeners.iterator();
        while (it.hasNext()) {
            ChangeListener listener = it.next();
            listener.onChange();
            if (currentFlag != 0) {
                return;
            }
        }
    }
}
