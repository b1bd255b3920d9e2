package com.apptimize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the services (finder, property handlers) of the view edit manager by their class.
 */
class ServiceRegistry {
    private final Map<Class<?>, Object> services = new LinkedHashMap<Class<?>, Object>();

    synchronized void register(Object service) {
        services.put(service.getClass(), service);
    }
}
