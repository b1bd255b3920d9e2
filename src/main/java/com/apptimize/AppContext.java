package com.apptimize;

import android.content.Context;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base state shared by the SDK parts: settings, the SDK worker thread, the
 * diagnostic event log and the task scheduler. Made by {@link RuntimeConfig#createBaseState(Context)}.
 */
public class AppContext {

    /** The SDK's own thread; proxied calls and stored-state work run on it. */
    public static final class Worker implements Executor {
        private final ExecutorService executor;
        private volatile Thread thread;
        private volatile boolean enabled = true;

        Worker(final String name) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread t = new Thread(runnable, name);
                t.setDaemon(true);
                thread = t;
                return t;
            });
        }

        @Override
        public void execute(Runnable task) {
            executor.execute(task);
        }

        public Future<?> post(Runnable task) {
            return executor.submit(task);
        }

        public void register(Runnable task) {
            execute(task);
        }

        /** Runs the task on the worker and waits for it. */
        public void run(Runnable task) {
            if (isDispatchThread()) {
                task.run();
                return;
            }
            try {
                executor.submit(task).get();
            } catch (Exception e) {
                Logger.warnWithThrowable(RuntimeConfig.logTag, "", e);
            }
        }

        /** Waits until the tasks queued so far have run. */
        public void flushPending() {
            run(() -> { });
        }

        public boolean isDispatchThread() {
            return Thread.currentThread() == thread;
        }

        /** Work on SDK state must not run on the app's main thread. */
        public void ensureThread() {
            if (Looper.myLooper() == Looper.getMainLooper() && Looper.getMainLooper() != null
                    && Looper.getMainLooper().getThread() == Thread.currentThread() && !isDispatchThread()) {
                Logger.verboseTagged(RuntimeConfig.logTag, "");
            }
        }

        public void finish() {
            ensureThread();
        }

        public void checkState() {
            ensureThread();
        }

        public boolean isEnabled() {
            return enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        void shutdown() {
            executor.shutdownNow();
        }
    }

    /** Counts the SDK's diagnostic events and logs them. */
    public static final class EventLog {
        private final Map<Object, AtomicInteger> counts = new ConcurrentHashMap<Object, AtomicInteger>();

        public void record(Object type) {
            record(type, null);
        }

        public void record(Object type, Object details) {
            AtomicInteger count = counts.get(type);
            if (count == null) {
                counts.put(type, count = new AtomicInteger());
            }
            count.incrementAndGet();
            Logger.verboseTagged(RuntimeConfig.logTag, type + (details == null ? "" : " " + details));
        }

        public void report(Object type) {
            record(type, null);
        }

        public void report(Object type, Throwable cause) {
            record(type, cause);
        }

        public int count(Object type) {
            AtomicInteger count = counts.get(type);
            return count == null ? 0 : count.get();
        }
    }

    private final Context context;
    private final SdkSettings settings;
    private final Worker dispatcher;
    private final EventLog eventLog;
    private TaskScheduler scheduler;

    AppContext(Context context, SdkSettings settings) {
        this(context, settings, new Worker("sdk-worker"), new EventLog());
    }

    AppContext(Context context, SdkSettings settings, Worker dispatcher, EventLog eventLog) {
        this.context = context;
        this.settings = settings;
        this.dispatcher = dispatcher;
        this.eventLog = eventLog;
    }

    public Context getContext() {
        return context;
    }

    public SdkSettings getSettings() {
        return settings;
    }

    public Worker getDispatcher() {
        return dispatcher;
    }

    public EventLog getReporter() {
        return eventLog;
    }

    public EventLog getEventLog() {
        return eventLog;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    void setScheduler(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
