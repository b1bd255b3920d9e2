package com.apptimize;

/**
 * The JSON null value; all instances are equal.
 */
public class JsonValue {
    @Override
    public boolean equals(Object other) {
        return other instanceof JsonValue;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "null";
    }
}
