package com.apptimize;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the delayed and periodic work of the SDK on one daemon thread and hands out timers.
 */
public class TaskScheduler {
    /** Period of the subscribed tasks, in milliseconds. */
    static final long PERIOD_MS = 30000L;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TaskScheduler.class.getSimpleName());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Runs the task every {@link #PERIOD_MS} until the subscription is cancelled. */
    Subscription subscribe(Runnable task) {
        final ScheduledFuture<?> future = executor.scheduleWithFixedDelay(task, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
        return new Subscription() {
            @Override
            public void cancel() {
                future.cancel(false);
            }
        };
    }

    /** Fires the policy's timer callback once the delay has passed. */
    void schedule(final ReconnectPolicy policy, long delayMs) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                policy.onTimer();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** The current time of the scheduler, in milliseconds. */
    long current() {
        return System.currentTimeMillis();
    }

    /** A new timer on a daemon thread; cancelling it does not affect the scheduler. */
    Timer createTimer() {
        return new Timer(TaskScheduler.class.getSimpleName(), true);
    }
}
