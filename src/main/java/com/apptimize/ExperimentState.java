package com.apptimize;

public class ExperimentState {
}
