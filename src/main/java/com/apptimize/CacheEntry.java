package com.apptimize;

import java.util.List;

/**
 * A value of a {@link ReferenceCache}: either a listener or a list of attribute entries.
 */
final class CacheEntry {
    private final Listener listener;
    private final List<AttributeEntry> attributes;

    private CacheEntry(Listener listener, List<AttributeEntry> attributes) {
        this.listener = listener;
        this.attributes = attributes;
    }

    static CacheEntry forListener(Listener listener) {
        return new CacheEntry(listener, null);
    }

    static CacheEntry forAttributes(List<AttributeEntry> attributes) {
        return new CacheEntry(null, attributes);
    }

    Listener listener() {
        return listener;
    }

    List<AttributeEntry> attributes() {
        return attributes;
    }
}
