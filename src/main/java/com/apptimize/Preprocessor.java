package com.apptimize;

/**
 * Sees a config before it is applied and runs the continuation when done.
 */
interface Preprocessor {
    void process(ConfigSpec spec, Runnable continuation);
}
