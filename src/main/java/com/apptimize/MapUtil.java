package com.apptimize;

import java.util.Map;

public class MapUtil {
    /** True when both maps hold the same keys with equal values (null maps count as empty). */
    static boolean sameContents(Map<String, Object> first, Map<String, Object> second) {
        if (first == null || first.isEmpty()) {
            return second == null || second.isEmpty();
        }
        return first.equals(second);
    }
}
