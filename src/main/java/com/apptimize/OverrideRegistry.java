package com.apptimize;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers, for debugging, the method through which an overridden property was last set.
 */
final class OverrideRegistry {
    private static final Map<PropertyOverride, Method> methods = new WeakHashMap<PropertyOverride, Method>();

    private OverrideRegistry() {
    }

    static synchronized void register(PropertyOverride override, Method method) {
        methods.put(override, method);
    }
}
