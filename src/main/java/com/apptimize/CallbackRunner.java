package com.apptimize;

class CallbackRunner implements Runnable {
    final Owner owner;

    CallbackRunner(Owner callbacks) {
        owner = callbacks;
    }

    @Override
    public void run() {
        owner.destroy();
    }
}
