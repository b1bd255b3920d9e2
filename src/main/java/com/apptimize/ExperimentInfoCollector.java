package com.apptimize;

public class ExperimentInfoCollector {
}
