package com.apptimize;

/**
 * Holds one typed value.
 */
class SlotValue<T> {
    private T value;

    SlotValue(T value) {
        this.value = value;
    }

    T get() {
        return value;
    }

    void set(T value) {
        this.value = value;
    }
}
