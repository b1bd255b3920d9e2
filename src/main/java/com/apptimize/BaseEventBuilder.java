package com.apptimize;

import java.util.Map;

/** Builder of the tracker's plain events; the kind of event is its type code. */
abstract class BaseEventBuilder<T extends BaseEventBuilder<T>> extends BaseBuilder<T, Flags> {

    protected BaseEventBuilder() {
    }

    protected BaseEventBuilder(int type) {
        super(type);
    }

    public T withName(String name) {
        this.name = name;
        return self();
    }

    public T withData(Map<String, Object> values) {
        if (values != null) {
            data.putAll(values);
        }
        return self();
    }

    @Override
    public Flags build() {
        return new Flags(this);
    }
}
