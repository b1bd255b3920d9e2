package com.apptimize;

public class EventObserver {
}
