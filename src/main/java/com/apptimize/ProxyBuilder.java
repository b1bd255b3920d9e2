package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builds a {@link MethodInvoker} for an owner: names the owner's methods, then takes the executor
 * the calls run on, or the settings that decide whether calls run now or wait.
 */
public class ProxyBuilder {
    private final Object owner;
    private final Map<String, Method> methods = new HashMap<String, Method>();

    public ProxyBuilder(Object owner) {
        this.owner = owner;
    }

    public ProxyBuilder withMethod(String name, Method method) {
        method.setAccessible(true);
        methods.put(name, method);
        return this;
    }

    public ProxyBuilder bind(String name, Method method) {
        return withMethod(name, method);
    }

    /** Calls run on the executor. */
    public MethodInvoker build(Executor executor) {
        return new MethodInvoker(owner, methods, executor, null);
    }

    /** Calls run on the calling thread while the SDK is enabled, and wait while it is not. */
    public MethodInvoker forSettings(SdkSettings settings) {
        return new MethodInvoker(owner, methods, null, settings);
    }
}
