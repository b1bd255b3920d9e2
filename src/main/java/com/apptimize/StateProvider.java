package com.apptimize;

public class StateProvider {
}
