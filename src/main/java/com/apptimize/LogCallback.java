package com.apptimize;

import java.util.HashMap;

/** The properties of a log event: the message and the encrypted details. */
class LogCallback extends HashMap<String, Object> {
    final EventReporter reporter;

    LogCallback(EventReporter reporter, String message, String encryptedInput) {
        this.reporter = reporter;
        put("message", message);
        put("details", encryptedInput);
    }
}
