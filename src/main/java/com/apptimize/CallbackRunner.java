package com.apptimize;

class CallbackRunner implements Runnable {
    final Owner owner;

    CallbackRunner(Owner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.destroy();
    }
}
