package com.apptimize;

/** Stages of the SDK start reported to the options' listener. */
public enum InitStatus {
    STARTING,
    READY
}
