package com.apptimize;

public class BaseEvent {
}
