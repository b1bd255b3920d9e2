package com.apptimize;

public class ExperimentCollector {
}
