package com.apptimize;

/**
 * A dynamic variable whose value a config can assign; {@link #value()} gives the default
 * when no experiment sets it.
 */
public class ApptimizeVar<T> {
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INTEGER = "int";
    public static final String TYPE_DOUBLE = "double";
    public static final String TYPE_BOOLEAN = "boolean";

    final String name;
    final String type;
    final String expected;
    final T defaultValue;

    ApptimizeVar(String name, String type, String expected, T defaultValue) {
        this.name = name;
        this.type = type;
        this.expected = expected;
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<String>(name, TYPE_STRING, null, defaultValue);
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<Integer>(name, TYPE_INTEGER, null, defaultValue);
    }

    public static ApptimizeVar<Double> createDouble(String name, Double defaultValue) {
        return new ApptimizeVar<Double>(name, TYPE_DOUBLE, null, defaultValue);
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<Boolean>(name, TYPE_BOOLEAN, null, defaultValue);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** The value for this user: the assigned variant's value, else the default. */
    public T value() {
        return value(null);
    }

    T value(ApptimizeOptions options) {
        return Apptimize.getVariable(this);
    }
}
