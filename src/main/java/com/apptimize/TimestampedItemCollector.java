package com.apptimize;

public class TimestampedItemCollector {
}
