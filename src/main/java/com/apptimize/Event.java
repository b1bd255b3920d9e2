package com.apptimize;

public class Event {
}
