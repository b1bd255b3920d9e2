package com.apptimize;

/** The scope of an attribute stored for targeting. */
public enum AttributeType {
    USER,
    DEVICE,
    BUILT_IN
}
