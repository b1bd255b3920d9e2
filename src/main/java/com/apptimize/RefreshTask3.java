package com.apptimize;

class RefreshTask3 implements Runnable {
    final DataLoader dataLoader;

    RefreshTask3(DataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    @Override
    public void run() {
        dataLoader.process();
    }
}
