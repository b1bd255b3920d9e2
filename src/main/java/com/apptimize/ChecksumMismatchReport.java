package com.apptimize;

// Reports a tracker checksum that still differs after the delayed check.
class ChecksumMismatchReport implements Runnable {
    final ChecksumReportTask task;

    ChecksumMismatchReport(ChecksumReportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.warn(ServiceBridge.logTag, task.name + " " + task.msgChecksum + " " + task.myChecksum);
    }
}
