package com.apptimize;

/** Base of self-typed builders. */
abstract class BaseCoreBuilder<T extends BaseCoreBuilder<T>> {
    protected abstract T self();
}
