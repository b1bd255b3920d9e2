package com.apptimize;

class ControlState {
    static int counter = 0;
}
