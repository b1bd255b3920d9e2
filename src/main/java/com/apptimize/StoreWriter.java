package com.apptimize;

public class StoreWriter {
}
