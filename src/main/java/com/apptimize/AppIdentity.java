package com.apptimize;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Who the SDK runs for: the app key of the current setup and the generated user id,
 * plus small helpers for maps read from JSON and for exception summaries.
 */
final class AppIdentity {
    static final String SDK_VERSION = "1.0";

    private static volatile String appId;
    private static volatile String userId = UUID.randomUUID().toString();

    static String getAppId() {
        return appId;
    }

    static void setAppId(String id) {
        appId = id;
    }

    static String getUserId() {
        return userId;
    }

    /** Starts a fresh identity after the stored state of {@code owner} was removed. */
    static void resetUserId(Object owner) {
        userId = UUID.randomUUID().toString();
    }

    static String summary() {
        return SDK_VERSION + " (Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT + ")";
    }

    static String summarize(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(throwable.getClass().getName());
        if (throwable.getMessage() != null) {
            builder.append(": ").append(throwable.getMessage());
        }
        StackTraceElement[] trace = throwable.getStackTrace();
        if (trace.length > 0) {
            builder.append(" at ").append(trace[0]);
        }
        return builder.toString();
    }

    /** Copies the entries whose keys are of the given class. */
    static <K, V> Map<K, V> castKeys(Map<?, V> map, Class<K> keyClass) {
        Map<K, V> result = new HashMap<K, V>();
        for (Map.Entry<?, V> entry : map.entrySet()) {
            if (keyClass.isInstance(entry.getKey())) {
                result.put(keyClass.cast(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }

    /** Copies the entries whose values are of the given class. */
    static <K, V> Map<K, V> castValues(Map<K, ?> map, Class<V> valueClass) {
        Map<K, V> result = new HashMap<K, V>();
        for (Map.Entry<K, ?> entry : map.entrySet()) {
            if (valueClass.isInstance(entry.getValue())) {
                result.put(entry.getKey(), valueClass.cast(entry.getValue()));
            }
        }
        return result;
    }

    static int countNonNull(Object... values) {
        int count = 0;
        for (Object value : values) {
            if (value != null) {
                count++;
            }
        }
        return count;
    }
}
