package com.apptimize;

/**
 * Hands an incoming config to the consumers on the background lane; the continuation runs once all have seen it.
 */
final class PreprocessTask2 implements Runnable {
    final ListenerList<Consumer> consumers;
    final Runnable continuation;
    final ConfigSpec spec;

    PreprocessTask2(ListenerList<Consumer> consumers, Runnable continuation, ConfigSpec spec) {
        this.consumers = consumers;
        this.continuation = continuation;
        this.spec = spec;
    }

    @Override
    public void run() {
        Lane.BACKGROUND.execute(StateSyncManager.createDispatcher(spec, consumers, continuation));
    }
}
