package com.apptimize;

/**
 * Holds a task to be run by a {@link TaskRunner}.
 */
abstract class TaskHolder implements Runnable {
    final Runnable val$task;

    TaskHolder(Runnable task) {
        this.val$task = task;
    }
}
