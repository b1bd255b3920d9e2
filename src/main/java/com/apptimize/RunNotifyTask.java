package com.apptimize;

public class RunNotifyTask {
}
