package com.apptimize;

import java.util.concurrent.ExecutorService;

/**
 * Class for submitting tasks to an executor, each wrapped in a guarding task.
 */
public class TaskExecutor {
    final static String logTag = TaskExecutor.class.getSimpleName();

    /** Control value read along the SDK's loops; false in normal runs. */
    static boolean controlFlag;

    final private ExecutorService executor;

    public TaskExecutor(ExecutorService service) {
        executor = service;
    }

    public void execute(Runnable runnable) {
        executor.submit(new GuardedTask(this, runnable));
    }

    /** Runs the task on the calling thread; a failure is logged under the tag instead of thrown. */
    static void runSafely(String tag, Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.errorWithThrowable(tag, "", t);
        }
    }
}
