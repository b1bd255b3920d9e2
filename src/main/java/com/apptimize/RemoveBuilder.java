package com.apptimize;

import java.util.ArrayList;
import java.util.Set;

/** Builds an event that removes the given ids from a tagged set. */
final class RemoveBuilder extends BaseEventBuilder<RemoveBuilder> {
    private RemoveBuilder() {
        super(6);
    }

    static RemoveBuilder create() {
        return new RemoveBuilder();
    }

    public RemoveBuilder withTag(int tag) {
        return with("tag", tag);
    }

    public RemoveBuilder withIds(Set<Long> ids) {
        return with("ids", ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids));
    }

    @Override
    protected RemoveBuilder self() {
        return this;
    }
}
