package com.apptimize;

/** Reads the name, type, expected value and default of an {@link ApptimizeVar}. */
final class VariableKeys {
    private VariableKeys() {
    }

    static <T> T defaultValue(ApptimizeVar<T> var) {
        return var.getDefaultValue();
    }

    static String key(ApptimizeVar<?> var) {
        return var.getName();
    }

    static String getName(ApptimizeVar<?> var) {
        return var.getName();
    }

    static String type(ApptimizeVar<?> var) {
        return var.getType();
    }

    static String getType(ApptimizeVar<?> var) {
        return var.getType();
    }

    static String expectedValue(ApptimizeVar<?> var) {
        return var.expected;
    }
}
