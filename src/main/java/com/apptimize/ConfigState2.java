package com.apptimize;

public class ConfigState2 {
}
