package com.apptimize;

public class ExperimentListener {
}
