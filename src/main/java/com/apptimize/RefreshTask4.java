package com.apptimize;

class RefreshTask4 implements Runnable {
    final ViewEditManager manager;

    RefreshTask4(ViewEditManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.resetAll();
    }
}
