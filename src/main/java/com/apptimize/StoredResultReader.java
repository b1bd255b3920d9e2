package com.apptimize;

public class StoredResultReader {
}
