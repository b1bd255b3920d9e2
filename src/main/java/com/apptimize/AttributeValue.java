package com.apptimize;

/** The kind of a tracked event. */
public enum AttributeValue {
    CUSTOM,
    INTERACTION,
    NAVIGATION,
    LIFECYCLE,
    SYSTEM;

    /** The prefix of the v3 event keys of this kind: its key and a dot. */
    public String getV3Prefix() {
        return getKey() + ".";
    }

    /** The name of this kind as sent to the server. */
    public String getKey() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
