package com.apptimize;

public class CallbackResult {
}
