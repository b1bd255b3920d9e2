package com.apptimize;

public class ExposureStore {
}
