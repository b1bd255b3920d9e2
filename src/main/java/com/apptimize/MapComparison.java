package com.apptimize;

import java.util.Map;

/** Compares attribute maps of events. */
final class MapComparison {
    private MapComparison() {
    }

    static boolean matches(Map<String, Object> first, Map<String, Object> second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.equals(second);
    }
}
