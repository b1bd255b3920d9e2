package com.apptimize;

/** Produces a value on demand. */
interface VariableSource<T> {
    T get();
}
