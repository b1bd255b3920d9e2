package com.apptimize;

/**
 * Told when a typed slot takes a new value.
 */
interface SlotListener<T> {
    void onSlotChanged(T value);
}
