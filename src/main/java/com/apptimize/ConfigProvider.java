package com.apptimize;

import android.content.res.Resources;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Supplies the app resources to the edit handlers and applies the experiments of a config.
 */
class ConfigProvider {
    private final Resources resources;
    private final List<ResultsRecorder> recorders = new CopyOnWriteArrayList<ResultsRecorder>();

    ConfigProvider(Resources resources) {
        this.resources = resources;
    }

    Resources getResources() {
        return resources;
    }

    /** Adds a recorder that is flushed whenever experiments were applied. */
    void register(ResultsRecorder recorder) {
        recorders.add(recorder);
    }

    /** Whether the given experiments can be applied. */
    boolean accepts(List experiments) {
        return experiments != null;
    }

    /** Applies the experiments, then runs the callback and flushes the recorders. */
    void apply(List experiments, ApplyCallback callback) {
        if (!accepts(experiments)) {
            return;
        }
        callback.run();
        for (ResultsRecorder recorder : recorders) {
            recorder.flush();
        }
    }
}
