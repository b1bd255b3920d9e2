package com.apptimize;

/**
 * Takes the view fields that can be read and overridden.
 */
interface FieldRegistry {
    void register(PropertyOverride<?, ?, ?> field);
}
