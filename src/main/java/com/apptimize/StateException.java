package com.apptimize;

/**
 * The states of a state list drawable could not be read.
 */
class StateException extends Exception {
    StateException(String message) {
        super(message);
    }
}
