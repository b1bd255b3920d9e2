package com.apptimize;

/**
 * Thrown when the SDK is set up with invalid settings.
 */
public class ApptimizeException extends RuntimeException {
    public ApptimizeException(String message) {
        super(message);
    }

    public ApptimizeException(String message, Throwable cause) {
        super(message, cause);
    }
}
