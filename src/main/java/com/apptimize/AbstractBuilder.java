package com.apptimize;

/** An event builder whose subclasses are made only through a {@link BuilderAccess}. */
abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends BaseEventBuilder<T> {
}
