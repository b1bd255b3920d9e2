package com.apptimize;

public class LoadCallback {
}
