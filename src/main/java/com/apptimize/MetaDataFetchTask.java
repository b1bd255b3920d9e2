package com.apptimize;

class MetaDataFetchTask implements Runnable {
    final ExperimentSpec metaData;
    final boolean force;
    final String urlHash;
    final String etag;
    final ExperimentManager experimentManager;

    MetaDataFetchTask(ExperimentManager experimentManager, ExperimentSpec metaData, String urlHash, String etag, boolean force) {
        this.experimentManager = experimentManager;
        this.metaData = metaData;
        this.urlHash = urlHash;
        this.etag = etag;
        this.force = force;
    }

    @Override
    public void run() {
        experimentManager.trackExperimentEvent(metaData, urlHash, etag, force);
    }
}
