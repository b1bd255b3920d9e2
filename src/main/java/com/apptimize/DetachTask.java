package com.apptimize;

public class DetachTask {
}
