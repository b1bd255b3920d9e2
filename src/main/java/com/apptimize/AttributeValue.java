package com.apptimize;

/** The kind of a tracked event. */
public enum AttributeValue {
    CUSTOM,
    INTERACTION,
    NAVIGATION,
    LIFECYCLE,
    SYSTEM
}
