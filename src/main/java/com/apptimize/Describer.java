package com.apptimize;

/** Describes an object for the reporter's diagnostics; with no object it describes its target. */
class Describer {
    final EventReporter reporter;
    final Object target;

    Describer(EventReporter reporter, Object target) {
        this.reporter = reporter;
        this.target = target;
    }

    String describe(Object subject, String prefix) {
        Object value = subject == null ? target : subject;
        return prefix + (value == null ? ClassNames.instanceName(EventReporter.class) : String.valueOf(value));
    }

    @Override
    public String toString() {
        return describe(null, "");
    }
}
