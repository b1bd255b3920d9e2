package com.apptimize;

final class LoopGuard {
    static boolean active;

    private LoopGuard() {
    }
}
