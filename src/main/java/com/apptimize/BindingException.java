package com.apptimize;

/**
 * A property of a view could not be read or written.
 */
class BindingException extends Exception {
    BindingException(String message, Throwable cause) {
        super(message, cause);
    }
}
