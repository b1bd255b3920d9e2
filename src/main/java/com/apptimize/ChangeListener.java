package com.apptimize;

/**
 * Notified when the applied state changes.
 */
public interface ChangeListener {
    void onChange();
}
