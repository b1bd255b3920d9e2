package com.apptimize;

/**
 * Compares selector values and supplies the values a tested selector does not carry itself.
 */
public class SourceMap extends DefaultComparator {
    /** The value of the named attribute, or null where it is unknown. */
    Object lookup(String key) {
        return null;
    }
}
