package com.apptimize;

public class RefreshCallback {
}
