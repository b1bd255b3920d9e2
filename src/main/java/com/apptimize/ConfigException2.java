package com.apptimize;

public class ConfigException2 {
}
