package com.apptimize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the view edit work on the main thread and holds the activity that is currently resumed.
 * Tasks that need an activity wait until one is resumed. Its static mode is a shared control
 * value; 0 in normal runs.
 */
class Dispatcher {
    static int mode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ActivityCallback> pending = new ArrayList<ActivityCallback>();
    private final List<Runnable> scheduled = new ArrayList<Runnable>();
    private Activity resumed;

    /** Runs the task on the main thread. */
    void post(Runnable task) {
        handler.post(task);
    }

    /** Runs the task on the main thread once, after the work already posted. */
    void schedule(final Runnable task) {
        synchronized (scheduled) {
            if (scheduled.contains(task)) {
                return;
            }
            scheduled.add(task);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (scheduled) {
                    scheduled.remove(task);
                }
                task.run();
            }
        });
    }

    /** Runs the task with the resumed activity, or keeps it until an activity is resumed. */
    void execute(ActivityCallback task) {
        verifyThread();
        if (resumed != null) {
            task.runWith(resumed);
        } else {
            pending.add(task);
        }
    }

    void resumeActivity(Activity activity) {
        verifyThread();
        resumed = activity;
        List<ActivityCallback> tasks = new ArrayList<ActivityCallback>(pending);
        pending.clear();
        for (ActivityCallback task : tasks) {
            task.runWith(activity);
        }
    }

    void pauseActivity(Activity activity) {
        verifyThread();
        if (resumed == activity) {
            resumed = null;
        }
    }

    /** Drops the waiting tasks and forgets the resumed activity. */
    void reset() {
        pending.clear();
        resumed = null;
    }

    void verifyThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(Thread.currentThread().getName());
        }
    }

    void verifyActivity(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
    }
}
