package com.apptimize;

public class ActionSpec {
}
