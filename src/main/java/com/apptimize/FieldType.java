package com.apptimize;

/**
 * The kind of value a registered view field holds.
 */
enum FieldType {
    CHAR_SEQUENCE,
    INTEGER
}
