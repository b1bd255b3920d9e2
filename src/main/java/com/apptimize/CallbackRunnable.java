package com.apptimize;

class CallbackRunnable implements Runnable {
    final Owner2 owner;

    CallbackRunnable(Owner2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.process();
    }
}
