package com.apptimize;

public class ApptimizeStarter {
    public static void start() {
        com.apptimize.Apptimize.start();
    }
}
