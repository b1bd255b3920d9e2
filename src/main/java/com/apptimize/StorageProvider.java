package com.apptimize;

public class StorageProvider {
}
