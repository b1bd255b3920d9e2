package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs view work on the main thread: posted tasks in order, then the latest update scheduled for each view.
 */
class ViewScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> posted = new ArrayList<>();
    private final Map<View, Runnable> perView = new LinkedHashMap<>();
    private boolean drainPosted;
    private boolean draining;

    private final Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewScheduler.this) {
                drainPosted = false;
            }
            flush();
        }
    };

    synchronized void post(Runnable task) {
        posted.add(task);
        ensureDrain();
    }

    /** Schedules the update of a view; a later update for the same view replaces a pending one. */
    synchronized void schedule(View view, Runnable task) {
        perView.remove(view);
        perView.put(view, task);
        ensureDrain();
    }

    /** Brings pending view work up to date before a change pass starts. */
    void begin() {
        flush();
    }

    /** Runs all pending work now. */
    void flush() {
        synchronized (this) {
            if (draining) {
                return;
            }
            draining = true;
        }
        try {
            while (true) {
                List<Runnable> batch = new ArrayList<>();
                synchronized (this) {
                    batch.addAll(posted);
                    posted.clear();
                    batch.addAll(perView.values());
                    perView.clear();
                }
                if (batch.isEmpty()) {
                    break;
                }
                for (Runnable task : batch) {
                    task.run();
                }
            }
        } finally {
            synchronized (this) {
                draining = false;
            }
        }
    }

    private void ensureDrain() {
        if (!drainPosted) {
            drainPosted = true;
            handler.post(drainTask);
        }
    }
}
