package com.apptimize;

/**
 * Sets a named view property to a value.
 */
public class RuleBinding extends CandidateEntry {
    private final String property;
    private final Object value;

    public RuleBinding(String property, Object value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
