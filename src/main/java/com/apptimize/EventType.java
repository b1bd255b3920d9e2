package com.apptimize;

public class EventType {
}
