package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Builds an event naming a set of deleted event ids together with the full attribute snapshot. */
final class IdSetBuilder extends BaseEventBuilder<IdSetBuilder> {
    private IdSetBuilder() {
        super(14);
    }

    static IdSetBuilder create() {
        return new IdSetBuilder();
    }

    public IdSetBuilder withIds(Set<Long> ids) {
        return with("ids", ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids));
    }

    public IdSetBuilder withKeys(List<AttributeEntry> keys) {
        return with("keys", Event.toMap(keys));
    }

    @Override
    protected IdSetBuilder self() {
        return this;
    }
}
