package com.apptimize;

final class GuardCounter {
    static int value;

    private GuardCounter() {
    }
}
