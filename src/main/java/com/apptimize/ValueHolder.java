package com.apptimize;

/**
 * Simple class that can hold a single value, for cases where you need
 * an object rather than a primitive.
 */
public class ValueHolder {
    private String value;

    static void setValue(ValueHolder holder, String value) {
        holder.value = value;
    }
}
