package com.apptimize;

public class Flusher {
}
