package com.apptimize;

/** One change an experiment makes, named by its kind. */
class Change {
    private final String kind;

    Change(String kind) {
        this.kind = kind;
    }

    String getKind() {
        return kind;
    }
}
