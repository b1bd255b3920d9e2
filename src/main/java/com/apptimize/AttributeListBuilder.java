package com.apptimize;

import java.util.List;

/** Builds an event that carries a list of attributes. */
final class AttributeListBuilder extends BaseEventBuilder<AttributeListBuilder> {
    private AttributeListBuilder() {
        super(8);
    }

    static AttributeListBuilder create() {
        return new AttributeListBuilder();
    }

    public AttributeListBuilder withAttributes(List<AttributeEntry> list) {
        return with("attributes", Event.toMap(list));
    }

    @Override
    protected AttributeListBuilder self() {
        return this;
    }
}
