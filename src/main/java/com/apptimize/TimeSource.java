package com.apptimize;

import android.os.HandlerThread;
import android.os.Looper;

// A started background thread whose looper receives the messages of a messenger.
class TimeSource {
    private final HandlerThread thread;

    private TimeSource(HandlerThread thread) {
        this.thread = thread;
    }

    static TimeSource create() {
        HandlerThread thread = new HandlerThread(TimeSource.class.getSimpleName());
        thread.start();
        return new TimeSource(thread);
    }

    Looper getLooper() {
        return thread.getLooper();
    }
}
