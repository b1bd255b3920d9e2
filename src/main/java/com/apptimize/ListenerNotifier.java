package com.apptimize;

import java.util.Iterator;

class ListenerNotifier implements Runnable {

    final ApplyTask task;

    ListenerNotifier(ApplyTask t) {
        task = t;
    }

    @Override
    public void run() {
        int debug = Flags.debugEnabled;

        // Send out change notifications
        for (Iterator iterator = task.manager.getListeners().iterator(); iterator.hasNext();) {
            Listener listener = (Listener) iterator.next();
            listener.onChanged(task.manager.value);
            if (debug != 0) {
                break;
            }
        }
    }

}
