package com.apptimize;

/** The attribute types read together by the SDK. */
final class ConfigKeys {
    private ConfigKeys() {
    }

    /** Every attribute type, for the snapshot stamped on each event. */
    static AttributeType[] all() {
        return AttributeType.values();
    }

    /** The custom attributes the app sets for its user. */
    static AttributeScope customScope() {
        return new AttributeScope(AttributeType.USER);
    }
}
