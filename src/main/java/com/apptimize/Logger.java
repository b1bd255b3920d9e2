package com.apptimize;

import android.util.Log;

public class Logger {
    static boolean toggleFlag = false;
    static boolean stateFlag;
    static boolean flag;

    private static ApptimizeOptions.LogLevel level;

    public static boolean traceEnabled;

    public static boolean debugEnabled;

    /** Whether logging is on; toggled by the manager when the stored config asks for it. */
    public static boolean enabled = true;

    private final static String[] strings;

    /**
     * Throwables have another throwable as a cause, which can have another throwable as a cause, etc.
     * This method trims the stack trace of a Throwable to only include first stack trace element
     * for each throwable it its cause chain.
     */
    private static Throwable trimThrowable(Throwable t) {
        if (t == null) {
            return null;
        }
        Throwable newCause = trimThrowable(t.getCause());
        Throwable newThrowable = new Throwable(t.getMessage(), newCause);
        StackTraceElement[] st = t.getStackTrace();
        if (st.length == 0) {
            newThrowable.setStackTrace(new StackTraceElement[0]);
        } else {
            newThrowable.setStackTrace(new StackTraceElement[] { t.getStackTrace()[0] });
        }
        return newThrowable;
    }

    public static void setLevel(ApptimizeOptions.LogLevel level) {
        Logger.level = level;
    }

    public static void debug(String tag, String message) {
        log(ApptimizeOptions.LogLevel.DEBUG, false, false, tag, message);
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.DEBUG, false, false, tag, message, throwable);
    }

    public static void error(String tag, String message) {
        log(ApptimizeOptions.LogLevel.ERROR, false, false, tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.ERROR, false, false, tag, message, throwable);
    }

    public static void info(String tag, String message) {
        log(ApptimizeOptions.LogLevel.INFO, false, false, tag, message);
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.INFO, false, false, tag, message, throwable);
    }

    public static void warn(String tag, String message) {
        log(ApptimizeOptions.LogLevel.WARNING, false, false, tag, message);
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(
                ApptimizeOptions.LogLevel.WARNING, false, false, tag, message, throwable);
    }

    public static void debugTagged(String tag, String message) {
        log(ApptimizeOptions.LogLevel.DEBUG, true, false, tag, message);
    }

    public static void errorTagged(String tag, String message) {
        log(ApptimizeOptions.LogLevel.ERROR, true, false, tag, message);
    }

    public static void errorTaggedWithThrowable(
            String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.ERROR, true, false, tag, message, throwable);
    }

    public static void infoTagged(String tag, String message) {
        log(ApptimizeOptions.LogLevel.INFO, true, false, tag, message);
    }

    public static void infoTaggedWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.INFO, true, false, tag, message, throwable);
    }

    public static void verboseTagged(String tag, String message) {
        log(ApptimizeOptions.LogLevel.VERBOSE, true, false, tag, message);
    }

    public static void warnTagged(String tag, String message) {
        log(ApptimizeOptions.LogLevel.WARNING, true, false, tag, message);
    }

    public static void warnTaggedWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(
                ApptimizeOptions.LogLevel.WARNING, true, false, tag, message, throwable);
    }

    public static void debugRemote(String tag, String message) {
        log(ApptimizeOptions.LogLevel.DEBUG, false, true, tag, message);
    }

    public static void debugRemoteWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.DEBUG, false, true, tag, message, throwable);
    }

    public static void errorRemoteOnly(String tag, String message) {
        log(ApptimizeOptions.LogLevel.ERROR, false, true, tag, message);
    }

    public static void errorRemoteWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.ERROR, false, true, tag, message, throwable);
    }

    public static void infoRemoteOnly(String tag, String message) {
        log(ApptimizeOptions.LogLevel.INFO, false, true, tag, message);
    }

    public static void infoRemoteWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.INFO, false, true, tag, message, throwable);
    }

    public static void warnRemoteOnly(String tag, String message) {
        log(ApptimizeOptions.LogLevel.WARNING, false, true, tag, message);
    }

    public static void warnRemoteWithThrowable(String tag, String message, Throwable throwable) {
        logWithThrowable(
                ApptimizeOptions.LogLevel.WARNING, false, true, tag, message, throwable);
    }

    public static void debugTaggedRemote(String tag, String message) {
        log(ApptimizeOptions.LogLevel.DEBUG, true, true, tag, message);
    }

    public static void errorRemote(String tag, String message) {
        log(ApptimizeOptions.LogLevel.ERROR, true, true, tag, message);
    }

    public static void errorTaggedRemoteWithThrowable(String tag, String message,
            Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.ERROR, true, true, tag, message, throwable);
    }

    public static void infoRemote(String tag, String message) {
        log(ApptimizeOptions.LogLevel.INFO, true, true, tag, message);
    }

    public static void verboseRemote(String tag, String message) {
        log(ApptimizeOptions.LogLevel.VERBOSE, true, true, tag, message);
    }

    public static void warnRemote(String tag, String message) {
        log(ApptimizeOptions.LogLevel.WARNING, true, true, tag, message);
    }

    public static void warnTaggedRemoteWithThrowable(
            String tag, String message, Throwable throwable) {
        logWithThrowable(ApptimizeOptions.LogLevel.WARNING, true, true, tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        errorWithThrowable(tag, message, throwable);
    }

    public static void warnRemote(String tag, String message, Throwable throwable) {
        warnTaggedRemoteWithThrowable(tag, message, throwable);
    }

    /** A notice to the developer about how the SDK is used, logged as a warning. */
    public static void notice(String tag, String message) {
        log(ApptimizeOptions.LogLevel.WARNING, false, false, tag, message);
    }

    public static void alert(String tag, String message) {
        warnTagged(tag, message);
    }

    public static void trace(String tag, String message) {
        if (traceEnabled) {
            verboseTagged(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        log(ApptimizeOptions.LogLevel.VERBOSE, false, false, tag, message);
    }

    public static void severe(String tag, String message) {
        errorTagged(tag, message);
    }

    public static void severe(String tag, String message, Throwable throwable) {
        errorTaggedWithThrowable(tag, message, throwable);
    }

    public static void debugLocal(String tag, String message) {
        log(ApptimizeOptions.LogLevel.DEBUG, false, false, tag, message);
    }

    public static void exception(String tag, String message, Throwable throwable) {
        errorWithThrowable(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        errorTaggedWithThrowable(tag, message, throwable);
    }

    public static void warnWithCause(String tag, String message, Throwable throwable) {
        warnTaggedWithThrowable(tag, message, throwable);
    }

    private static void log(ApptimizeOptions.LogLevel level, boolean tagged, boolean remoteOnly,
            String tag,
            String message) {
        if (!BuildConfig.DEBUG) {
            if (tagged) {
                tag = strings[8];
            } else {
                return;
            }
        }

        if (!remoteOnly) {
            // Log to pipeline
            LogPipeline.log(level.getTag(), tag, message, null);
        }

        if (!BuildConfig.DEBUG && Logger.level.ordinal() > level.ordinal()) {
            return;
        }

        // Log to logcat
        switch (level) {
            case VERBOSE:
                Log.v(tag, strings[7] + message);
                break;
            case DEBUG:
                Log.d(tag, strings[10] + message);
                break;
            case INFO:
                Log.i(tag, strings[6] + message);
                break;
            case WARNING:
                Log.w(tag, strings[11] + message);
                break;
            case ERROR:
                Log.e(tag, strings[9] + message);
                break;
        }
    }

    private static void logWithThrowable(ApptimizeOptions.LogLevel level, boolean tagged,
            boolean remoteOnly,
            String tag,
            String message,
            Throwable throwable) {
        if (!BuildConfig.DEBUG) {
            if (tagged) {
                tag = strings[2];
            }
            else {
                return;
            }
        }

        if (AndroidSdk.meetsMinimum() && !BuildConfig.DEBUG) {
            throwable = trimThrowable(throwable);
        }

        // Log to pipeline
        if (!remoteOnly) {
            LogPipeline.log(level.getTag(), tag, message, throwable);
        }

        if (!BuildConfig.DEBUG && Logger.level.ordinal() > level.ordinal()) {
            return;
        }

        // Log to logcat
        switch (level) {
            case VERBOSE:
                Log.v(tag, strings[5] + message, throwable);
                break;
            case DEBUG:
                Log.d(tag, strings[0] + message, throwable);
                break;
            case INFO:
                Log.i(tag, strings[1] + message, throwable);
                break;
            case WARNING:
                Log.w(tag, strings[4] + message, throwable);
                break;
            case ERROR:
                Log.e(tag, strings[3] + message, throwable);
                break;
        }
    }

    static {
        String[] encrypted = { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decrypted = new String[encrypted.length];
        for (int n = 0; n < encrypted.length; n++) {
            char[] chars = encrypted[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 28;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decrypted[n] = new String(chars).intern();
        }
        strings = decrypted;
        level = ApptimizeOptions.LogLevel.VERBOSE;
    }
}
