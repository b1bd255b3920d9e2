package com.apptimize;

public class HostCallback {
}
