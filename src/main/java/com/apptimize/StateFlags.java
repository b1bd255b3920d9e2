package com.apptimize;

final class StateFlags {
    static int variant;

    private StateFlags() {
    }
}
