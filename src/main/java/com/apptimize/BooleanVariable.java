package com.apptimize;

public class BooleanVariable {
}
