package com.apptimize;

public class ExperimentSyncTask {
}
