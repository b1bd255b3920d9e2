package com.apptimize;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A group of attribute types read together, e.g. the custom attributes the app sets. */
public class AttributeScope {
    private final List<AttributeType> types;

    public AttributeScope(AttributeType... types) {
        this.types = Collections.unmodifiableList(Arrays.asList(types));
    }

    /** True when attributes of the given type belong to this scope. */
    public boolean includes(AttributeType type) {
        return types.contains(type);
    }
}
