package com.apptimize;

public class NoOpTask extends  BackgroundJob {
    @Override
    public void stop() {
    }

    @Override
    public void execute() {
    }
}
