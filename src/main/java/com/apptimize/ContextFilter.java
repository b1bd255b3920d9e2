package com.apptimize;

public class ContextFilter {
}
