package com.apptimize;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners on hooked framework methods; the hook calls {@link #invoked} after the method ran.
 */
final class MethodHooks {
    interface HookListener {
        void onInvoked(Method method, Object target, Object[] args);
    }

    private static final Map<Method, List<HookListener>> listeners = new HashMap<>();

    private MethodHooks() {
    }

    static synchronized boolean addListenerIfAbsent(Method method, HookListener listener) {
        List<HookListener> list = listeners.get(method);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(method, list);
        }
        if (list.contains(listener)) {
            return false;
        }
        list.add(listener);
        return true;
    }

    static void invoked(Method method, Object target, Object[] args) {
        List<HookListener> copy;
        synchronized (MethodHooks.class) {
            List<HookListener> list = listeners.get(method);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (HookListener listener : copy) {
            listener.onInvoked(method, target, args);
        }
    }
}
