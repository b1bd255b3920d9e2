package com.apptimize;

import java.util.concurrent.Executor;

/**
 * The SDK core context passed to its parts once setup has run: the base state
 * ({@link AppContext}) plus the session, the storage worker and the scheduler.
 */
public class Config extends AppContext {

    /** Shared control value read along the SDK's code paths; 0 in normal runs. */
    static int flowState;

    /** Time source and lane posting for the current session. */
    public static final class Session {
        public long currentTime() {
            return System.currentTimeMillis();
        }

        public void post(Lane lane, Runnable task) {
            lane.submit(task);
        }
    }

    private final Worker storage;
    private final Session session = new Session();

    Config(AppContext base) {
        super(base.getContext(), base.getSettings(), base.getDispatcher(), base.getEventLog());
        this.storage = new Worker("sdk-storage");
        setScheduler(base.getScheduler());
    }

    public Worker dispatcher() {
        return getDispatcher();
    }

    public Worker getOperations() {
        return getDispatcher();
    }

    public Worker getEnvironment() {
        return getDispatcher();
    }

    public Worker getSyncSettings() {
        return getDispatcher();
    }

    public Executor getExecutor() {
        return getDispatcher();
    }

    public Worker getStorage() {
        return storage;
    }

    public Session getSession() {
        return session;
    }

    public EventLog events() {
        return getEventLog();
    }

    public EventLog errors() {
        return getEventLog();
    }

    public EventLog getEvents() {
        return getEventLog();
    }
}
