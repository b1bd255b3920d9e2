package com.apptimize;

public class SourceInfo {
}
