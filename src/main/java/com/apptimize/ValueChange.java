package com.apptimize;

/** A change that sets a value, such as a drawable described in JSON. */
class ValueChange extends Change {
    private final Object value;

    ValueChange(String kind, Object value) {
        super(kind);
        this.value = value;
    }

    Object getValue() {
        return value;
    }
}
