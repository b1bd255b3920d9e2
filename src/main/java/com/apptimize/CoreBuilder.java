package com.apptimize;

class CoreBuilder extends BaseCoreBuilder<CoreBuilder> {

    private CoreBuilder() {
    }

    @Override
    protected CoreBuilder self() {
        return this;
    }

}
