package com.apptimize;

import java.io.IOException;

public abstract class BackgroundJob {
    final static String logTag = BackgroundJob.class.getSimpleName();

    public abstract void execute() throws IOException;

    /**
     * Performs any tasks needed to make this job, if running, be finished running as soon as
     * possible.
     */
    public abstract void stop();
}
