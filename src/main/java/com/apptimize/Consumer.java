package com.apptimize;

public class Consumer {
}
