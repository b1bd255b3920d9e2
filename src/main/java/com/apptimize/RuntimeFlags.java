package com.apptimize;

class RuntimeFlags {
    static int level = 0;
}
