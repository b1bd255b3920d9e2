package com.apptimize;

/**
 * Thrown when a rule or value cannot be evaluated.
 */
public class EvaluationException extends RuntimeException {
    public EvaluationException(String message) {
        super(message);
    }
}
