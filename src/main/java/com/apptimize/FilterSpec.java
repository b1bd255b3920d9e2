package com.apptimize;

public class FilterSpec {
}
