package com.apptimize;

public class TimestampedItem {
}
