package com.apptimize;

public class Action {
}
