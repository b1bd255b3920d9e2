package com.apptimize;

/** Public API calls counted by the facade. */
enum CallType {
    SETUP,
    VARIABLE,
    RUN_TEST,
    TEST_INFO,
    TRACK
}
