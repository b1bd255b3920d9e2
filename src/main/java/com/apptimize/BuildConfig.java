package com.apptimize;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
