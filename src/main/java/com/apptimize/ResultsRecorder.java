package com.apptimize;

import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the results of applied edits and hands each batch to the executor on flush.
 */
class ResultsRecorder {
    final ViewEditManager manager;
    final LifecycleMonitor lifecycleMonitor;
    private final Executor executor;
    private final Dispatcher dispatcher;
    private String resultsKey = "";
    private JSONArray pending = new JSONArray();

    ResultsRecorder(ViewEditManager manager, LifecycleMonitor lifecycleMonitor, Executor executor, Dispatcher dispatcher) {
        this.manager = manager;
        this.lifecycleMonitor = lifecycleMonitor;
        this.executor = executor;
        this.dispatcher = dispatcher;
    }

    /** Sets the key the following results are recorded under. */
    synchronized void update(String key) {
        resultsKey = key;
    }

    synchronized void record(JSONObject result) {
        pending.put(result);
    }

    /** The views were laid out again: the tracked views need a repaint. */
    void onLayout() {
        manager.scheduleRepaint();
    }

    /** Hands the recorded results to the executor and starts a new batch. */
    void flush() {
        final JSONArray batch;
        final String key;
        synchronized (this) {
            if (pending.length() == 0) {
                return;
            }
            batch = pending;
            key = resultsKey;
            pending = new JSONArray();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debugTagged(ViewEditManager.logTag, key + batch.toString());
            }
        });
    }
}
