package com.apptimize;

/** Kind of value a targeting rule compares against, given by its operator. */
enum ValueType {
    SCALAR,
    LIST,
    SET,
    MAP,
    COMPOUND,
    PROPERTY,
    INVALID
}
