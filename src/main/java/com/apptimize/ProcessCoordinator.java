package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

/**
 * Records which processes of the app run the SDK, so that in multiprocess mode
 * the processes share one state and a reset clears it for all.
 */
final class ProcessCoordinator {
    private static final String PREFS = "sdk_processes";
    private static final ProcessCoordinator instance = new ProcessCoordinator();

    static ProcessCoordinator getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    synchronized void register(Context context) {
        prefs(context).edit().putLong(String.valueOf(Process.myPid()), System.currentTimeMillis()).apply();
    }

    /** Starts watching this process: records it so the other processes see it. */
    void start(Context context) {
        register(context);
    }

    synchronized boolean isRegistered(Context context) {
        return prefs(context).contains(String.valueOf(Process.myPid()));
    }

    synchronized void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
