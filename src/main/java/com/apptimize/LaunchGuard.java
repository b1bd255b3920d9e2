package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guards the SDK entry points. Setup is bracketed by {@link #beginSetup()} and
 * {@link #finishSetup()}; if a setup did not finish (the app died in it), the next
 * launch is rejected once so a broken state cannot crash the app in a loop.
 * Calls made while the SDK is rejected are logged and skipped.
 */
final class LaunchGuard {
    private static final String PREFS = "sdk_launch_guard";
    private static final String IN_SETUP = "in_setup";

    private final SharedPreferences prefs;
    private final boolean multiprocess;
    private volatile boolean rejected;

    LaunchGuard(Context context, boolean multiprocess) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.multiprocess = multiprocess;
        if (prefs.getBoolean(IN_SETUP, false)) {
            rejected = true;
            prefs.edit().remove(IN_SETUP).commit();
        }
    }

    /** True (and logged at {@code level}) when the call must be skipped. */
    boolean shouldSkip(ApptimizeOptions.LogLevel level, String tag, String message) {
        if (!rejected) {
            return false;
        }
        switch (level) {
            case VERBOSE:
                Logger.verboseTagged(tag, message);
                break;
            case DEBUG:
                Logger.debugTagged(tag, message);
                break;
            case INFO:
                Logger.infoTagged(tag, message);
                break;
            case WARNING:
                Logger.warnTagged(tag, message);
                break;
            default:
                Logger.errorTagged(tag, message);
                break;
        }
        return true;
    }

    void beginSetup() {
        if (!multiprocess) {
            prefs.edit().putBoolean(IN_SETUP, true).commit();
        }
    }

    void finishSetup() {
        prefs.edit().remove(IN_SETUP).commit();
    }

    boolean isRejected() {
        return rejected;
    }
}
