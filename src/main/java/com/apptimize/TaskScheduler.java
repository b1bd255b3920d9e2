package com.apptimize;

public class TaskScheduler {
}
