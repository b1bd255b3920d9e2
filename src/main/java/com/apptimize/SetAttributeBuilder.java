package com.apptimize;

/** Builds an attribute event: the name, the kind of value and its data. */
final class SetAttributeBuilder extends BaseEventBuilder<SetAttributeBuilder> {
    private SetAttributeBuilder() {
        super(2);
    }

    static SetAttributeBuilder create() {
        return new SetAttributeBuilder();
    }

    public SetAttributeBuilder withValue(AttributeValue value) {
        return with("kind", value == null ? null : value.name());
    }

    @Override
    protected SetAttributeBuilder self() {
        return this;
    }
}
