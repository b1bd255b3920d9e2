package com.apptimize;

import java.util.Iterator;

class CallbackNotifier implements Runnable {
    final SubscribeTask task;

    CallbackNotifier(SubscribeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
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
