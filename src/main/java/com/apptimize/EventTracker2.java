package com.apptimize;

public interface EventTracker2 {
}
