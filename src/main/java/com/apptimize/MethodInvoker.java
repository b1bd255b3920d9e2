package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Calls an owner's methods by name, on an executor or once the SDK is enabled. */
public class MethodInvoker {
    private static final String TAG = MethodInvoker.class.getSimpleName();

    private final Object owner;
    private final Map<String, Method> methods;
    private final Executor executor;
    private final SdkSettings settings;
    private final List<Object[]> pending = new ArrayList<Object[]>();

    MethodInvoker(Object owner, Map<String, Method> methods, Executor executor, SdkSettings settings) {
        this.owner = owner;
        this.methods = new HashMap<String, Method>(methods);
        this.executor = executor;
        this.settings = settings;
    }

    /** Calls the method now (or on the executor), after any calls still waiting. */
    public void invoke(final String name, final Object... args) {
        runPending();
        if (executor == null) {
            call(name, args);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                call(name, args);
            }
        });
    }

    /** Calls the method if the SDK is enabled; otherwise keeps the call until it is. */
    public void enqueue(String name, Object... args) {
        if (settings != null && !settings.isEnabled()) {
            synchronized (pending) {
                pending.add(new Object[]{name, args});
            }
            return;
        }
        invoke(name, args);
    }

    private void runPending() {
        if (settings != null && !settings.isEnabled()) {
            return;
        }
        List<Object[]> calls;
        synchronized (pending) {
            calls = new ArrayList<Object[]>(pending);
            pending.clear();
        }
        for (Object[] call : calls) {
            call((String) call[0], (Object[]) call[1]);
        }
    }

    private void call(String name, Object[] args) {
        Method method = methods.get(name);
        if (method == null) {
            Logger.warn(TAG, name);
            return;
        }
        try {
            method.invoke(owner, args);
        } catch (IllegalAccessException e) {
            Logger.warnWithThrowable(TAG, name, e);
        } catch (InvocationTargetException e) {
            Logger.warnWithThrowable(TAG, name, e.getCause());
        }
    }
}
