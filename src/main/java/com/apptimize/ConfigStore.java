package com.apptimize;

public class ConfigStore {
}
