package com.apptimize;

final class PreprocessTask implements Runnable {

    final ListenerList preprocessors;

    final Runnable completionCallback;

    final BaseEvent metaData;

    PreprocessTask(ListenerList preprocessors, Runnable completionCallback, BaseEvent metaData) {
        this.preprocessors = preprocessors;
        this.completionCallback = completionCallback;
        this.metaData = metaData;
    }

    @Override
    public void run() {
        if (preprocessors == null) {
            completionCallback.run();
            if (ControlState.counter == 0) {
                return;
            }
        }
        ((Preprocessor) preprocessors.head()).process(metaData, StateSyncManager.createDispatcher(metaData, preprocessors.tail(), completionCallback));
    }
}
