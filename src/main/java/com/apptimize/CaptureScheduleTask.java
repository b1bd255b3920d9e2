package com.apptimize;

class CaptureScheduleTask implements Runnable {
    final CaptureSession session;
    final Flags scheduler;

    CaptureScheduleTask(CaptureSession session, Flags scheduler) {
        this.session = session;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.schedule(new CaptureActivityCallback(this));
    }
}
