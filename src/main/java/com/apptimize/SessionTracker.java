package com.apptimize;

public class SessionTracker {
}
