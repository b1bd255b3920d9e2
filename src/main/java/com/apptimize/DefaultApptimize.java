package com.apptimize;

public class DefaultApptimize extends ApptimizeBase {
}
