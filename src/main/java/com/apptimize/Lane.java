package com.apptimize;

public class Lane {
}
