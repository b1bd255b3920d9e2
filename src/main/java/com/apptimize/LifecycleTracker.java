package com.apptimize;

public class LifecycleTracker {
}
