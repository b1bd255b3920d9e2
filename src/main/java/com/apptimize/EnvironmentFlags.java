package com.apptimize;

class EnvironmentFlags {
    static int mode = 0;
}
