package com.apptimize;

/** Names of classes for diagnostics. */
final class ClassNames {
    private ClassNames() {
    }

    static String className(Class<?> type) {
        return type.getName();
    }

    static String instanceName(Class<?> type) {
        return type.getSimpleName();
    }
}
