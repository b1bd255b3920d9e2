package com.apptimize;

class FeatureConfig {
    static boolean enabled = false;
    static boolean debugLogging = false;
    static boolean loggingEnabled = false;
}
