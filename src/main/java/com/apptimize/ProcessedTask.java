package com.apptimize;

public class ProcessedTask {
}
