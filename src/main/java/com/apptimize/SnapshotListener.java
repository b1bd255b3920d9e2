package com.apptimize;

public class SnapshotListener {
}
