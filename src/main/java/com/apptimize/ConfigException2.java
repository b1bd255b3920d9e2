package com.apptimize;

/** An experiment config field is missing, empty or of an unsupported version. */
public class ConfigException2 extends SpecFormatException {
    public ConfigException2(String message) {
        super(message);
    }
}
