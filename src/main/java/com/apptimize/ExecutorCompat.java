package com.apptimize;

import java.util.concurrent.ThreadPoolExecutor;

/** Executor calls that exist only on newer API levels (allowCoreThreadTimeOut needs API 9). */
final class ExecutorCompat {
    private ExecutorCompat() {
    }

    static void allowCoreThreadTimeOut(ThreadPoolExecutor executor, boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }
}
