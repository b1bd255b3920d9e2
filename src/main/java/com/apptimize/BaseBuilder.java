package com.apptimize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the fields of an event before the tracker records it: the tracker stamps the id, the
 * sequence time, the clocks and the current attributes, and {@link #build()} makes the event.
 */
public abstract class BaseBuilder<T extends BaseBuilder<T, R>, R extends Flags> {
    int type;
    String name;
    long id;
    long sequence;
    long wallTime;
    long elapsedTime;
    long clockOffset;
    List<AttributeEntry> attributes;
    final Map<String, Object> data = new HashMap<String, Object>();

    protected BaseBuilder() {
    }

    protected BaseBuilder(int type) {
        this.type = type;
    }

    protected abstract T self();

    public abstract R build();

    public T setId(long id) {
        this.id = id;
        return self();
    }

    public T setSequence(long sequence) {
        this.sequence = sequence;
        return self();
    }

    public T setWallTime(long wallTime) {
        this.wallTime = wallTime;
        return self();
    }

    public long getWallTime() {
        return wallTime;
    }

    public T setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return self();
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public T setClockOffset(long clockOffset) {
        this.clockOffset = clockOffset;
        return self();
    }

    public T setAttributes(List<AttributeEntry> attributes) {
        this.attributes = attributes;
        return self();
    }

    /** Puts a value into the event's data. */
    protected T with(String key, Object value) {
        data.put(key, value);
        return self();
    }
}
