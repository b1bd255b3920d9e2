package com.apptimize;

public class SyncTask2 {
}
