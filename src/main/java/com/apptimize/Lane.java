package com.apptimize;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A serial lane of SDK work: each lane runs its tasks one at a time, in order, on its own daemon thread.
 */
public class Lane extends ThreadPoolExecutor {

    /** Callbacks to the app (listeners, run notifications). */
    static final Lane MAIN = new Lane("apptimize-main");

    /** Flushes and syncs with the server. */
    static final Lane WORKER = new Lane("apptimize-worker");

    /** Publishing of applied state and listener notification. */
    static final Lane BACKGROUND = new Lane("apptimize-background");

    /** Delayed checks. */
    static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(daemon("apptimize-scheduler"));

    private Lane(String name) {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), daemon(name));
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
