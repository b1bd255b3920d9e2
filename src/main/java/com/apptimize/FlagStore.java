package com.apptimize;

public class FlagStore {
}
