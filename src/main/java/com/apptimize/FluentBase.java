package com.apptimize;

/** Base of self-typed fluent configuration objects. */
public abstract class FluentBase<T extends FluentBase<T>> {
    public abstract T getSelf();
}
