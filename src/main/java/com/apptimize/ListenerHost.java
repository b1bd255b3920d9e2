package com.apptimize;

public class ListenerHost {
}
