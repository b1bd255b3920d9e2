package com.apptimize;

/** Control value read along the encoder's loops; false in normal runs. */
final class GlobalFlags {
    static boolean stopEarly;

    private GlobalFlags() {
    }
}
