package com.apptimize;

import java.util.Comparator;

/** Compares attribute values by their string form, ignoring case; nulls first. */
class DefaultComparator implements Comparator<Object> {
    @Override
    public int compare(Object left, Object right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.toString().compareToIgnoreCase(right.toString());
    }
}
