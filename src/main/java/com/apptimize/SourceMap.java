package com.apptimize;

public class SourceMap {
}
