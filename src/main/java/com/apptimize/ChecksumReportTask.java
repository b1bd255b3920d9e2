package com.apptimize;

class ChecksumReportTask implements Runnable {
    final long msgChecksum;
    final long myChecksum;
    final ServiceBridge bridge;
    final String name;

    ChecksumReportTask(ServiceBridge bridge, String name, long msgChecksum, long myChecksum) {
        this.bridge = bridge;
        this.name = name;
        this.msgChecksum = msgChecksum;
        this.myChecksum = myChecksum;
    }

    @Override
    public void run() {
        TaskExecutor.runSafely(ServiceBridge.logTag,
            new ChecksumMismatchReport(this)
        );
    }
}
