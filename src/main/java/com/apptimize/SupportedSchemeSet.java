package com.apptimize;

import java.util.HashSet;

/** The change kinds whose values are drawables that may reference images. */
class SupportedSchemeSet extends HashSet<String> {
    // Hidden strings.
    private static final String[] KINDS = {"", "", ""};

    SupportedSchemeSet() {
        for (String kind : KINDS) {
            add(kind);
        }
    }
}
