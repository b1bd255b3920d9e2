package com.apptimize;

public class Experiment {
}
