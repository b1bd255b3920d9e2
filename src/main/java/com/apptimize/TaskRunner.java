package com.apptimize;

/**
 * Runs the task held by its owner.
 */
class TaskRunner implements Runnable {

    final TaskHolder owner;

    TaskRunner(TaskHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.val$task.run();
    }
}
