package com.apptimize;

public class EventSource {
}
