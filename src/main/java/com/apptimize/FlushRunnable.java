package com.apptimize;

/** The periodic flush of an {@link EventBuffer}: runs the flush on the SDK's operations thread. */
class FlushRunnable implements Runnable {
    private static final String TAG = FlushRunnable.class.getSimpleName();

    private final Config config;
    private final EventBuffer buffer;

    FlushRunnable(Config config, EventBuffer buffer) {
        this.config = config;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        if (!config.getOperations().isDispatchThread()) {
            config.getOperations().execute(this);
            return;
        }
        try {
            buffer.flush();
        } catch (RuntimeException e) {
            Logger.warnWithThrowable(TAG, "", e);
        }
    }
}
