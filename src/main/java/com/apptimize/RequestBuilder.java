package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a {@link SyncClient} for an owner: names the owner's handler methods, then takes the
 * settings whose string form is the URL the client posts to.
 */
public class RequestBuilder {
    private final Object owner;
    private final Map<String, Method> handlers = new HashMap<>();

    public RequestBuilder(Object owner) {
        this.owner = owner;
    }

    public RequestBuilder register(String name, Method method) {
        handlers.put(name, method);
        return this;
    }

    public RequestBuilder withMethod(String name, Method method) {
        return register(name, method);
    }

    public RequestBuilder withHandler(String name, Method method) {
        return register(name, method);
    }

    public SyncClient build(Object settings) {
        return new SyncClient(owner, handlers, settings == null ? null : String.valueOf(settings));
    }
}
