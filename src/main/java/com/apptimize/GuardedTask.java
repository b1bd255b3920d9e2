package com.apptimize;

/**
 * Runs a task submitted to a {@link TaskExecutor}; a failure is logged instead of lost in the executor.
 */
class GuardedTask extends TaskHolder {
    final TaskExecutor executor;

    GuardedTask(TaskExecutor executor, Runnable task) {
        super(task);
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            new TaskRunner(this).run();
        } catch (Throwable t) {
            Logger.errorWithThrowable(TaskExecutor.logTag, "Task failed", t);
        }
    }
}
