package com.apptimize;

/**
 * Told of a changed value.
 */
interface Listener {
    void onChanged(Object value);
}
