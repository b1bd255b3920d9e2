package com.apptimize;

/**
 * A value computed when first asked for.
 */
interface Lazy<T> {
    T get();
}
