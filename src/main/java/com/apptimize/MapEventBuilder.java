package com.apptimize;

/** Builds a custom event with its name and properties. */
final class MapEventBuilder extends BaseEventBuilder<MapEventBuilder> {
    private MapEventBuilder() {
        super(1);
    }

    static MapEventBuilder create() {
        return new MapEventBuilder();
    }

    @Override
    protected MapEventBuilder self() {
        return this;
    }
}
