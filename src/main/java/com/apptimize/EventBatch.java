package com.apptimize;

public class EventBatch {
}
