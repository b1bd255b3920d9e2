package com.apptimize;

public interface ConfigSource {
    ConfigSnapshot getConfig();
}
