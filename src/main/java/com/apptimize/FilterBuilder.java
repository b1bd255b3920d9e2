package com.apptimize;

class FilterBuilder extends SetBuilder<FilterBuilder> {

    private FilterBuilder() {
    }

    @Override
    protected FilterBuilder self() {
        return this;
    }

}
