package com.apptimize;

public interface ConfigEntry {
}
