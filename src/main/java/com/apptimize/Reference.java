package com.apptimize;

/**
 * A request recorded for an experiment (by its variant id) in an event batch.
 */
public class Reference {
    private final long id;

    public Reference(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
