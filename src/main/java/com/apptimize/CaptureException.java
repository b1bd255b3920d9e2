package com.apptimize;

/** A screenshot could not be captured or encoded. */
class CaptureException extends Exception {
    CaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
