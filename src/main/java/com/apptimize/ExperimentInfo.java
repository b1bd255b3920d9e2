package com.apptimize;

public class ExperimentInfo {
}
