package com.apptimize;

import java.util.concurrent.ExecutorService;

/**
 * Class for submitting tasks to an executor, each wrapped in a guarding task.
 */
public class TaskExecutor {
    final static String logTag = TaskExecutor.class.getSimpleName();

    final private ExecutorService executor;

    public TaskExecutor(ExecutorService service) {
        executor = service;
    }

    public void execute(Runnable runnable) {
        executor.submit(new GuardedTask(this, runnable));
    }
}
