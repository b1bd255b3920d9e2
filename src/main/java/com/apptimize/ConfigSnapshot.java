package com.apptimize;

public class ConfigSnapshot {
}
