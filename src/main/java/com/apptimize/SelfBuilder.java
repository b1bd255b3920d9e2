package com.apptimize;

/**
 * Concrete builder that returns itself as the builder's self type.
 */
class SelfBuilder extends AbstractBuilder<SelfBuilder> {
    private SelfBuilder() {}

    @Override
    protected SelfBuilder self() {
        return this;
    }

    SelfBuilder(BuilderAccess access) {
        this();
    }
}
