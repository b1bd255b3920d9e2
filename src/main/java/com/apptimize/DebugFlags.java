package com.apptimize;

final class DebugFlags {
    static boolean enabled;

    private DebugFlags() {
    }
}
