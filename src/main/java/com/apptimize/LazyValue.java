package com.apptimize;

import java.util.concurrent.Callable;

/**
 * Computes its value once, on the first {@link #get}, from the given source.
 */
class LazyValue<T> implements Lazy<T> {
    private Callable<T> source;
    private T value;

    LazyValue(Callable<T> source) {
        this.source = source;
    }

    @Override
    public synchronized T get() {
        if (source != null) {
            try {
                value = source.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            source = null;
        }
        return value;
    }
}
