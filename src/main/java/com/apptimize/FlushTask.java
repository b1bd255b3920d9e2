package com.apptimize;

public class FlushTask {
}
