package com.apptimize;

/** A variant value that carries a string (e.g. the method name of a code block). */
interface StringValue {
    String getString();
}
