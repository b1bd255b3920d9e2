package com.apptimize;

/** Thrown when an experiment config is well-formed JSON but not a valid config. */
public class SpecFormatException extends RuntimeException {
    public SpecFormatException(String message) {
        super(message);
    }
}
