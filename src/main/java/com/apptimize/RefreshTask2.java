package com.apptimize;

public class RefreshTask2 {
}
