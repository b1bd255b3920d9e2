package com.apptimize;

import java.util.Set;

class FilterUpdateTask implements Runnable {
    final StateSyncManager manager;
    final int sequenceNumber;
    final ConfigState2 newMetaMetaData;
    final ExperimentSpec newMetaData;
    final EventBatch previousResults;
    final Set<Long> variantsForced;
    final ConfigState filterState;

    FilterUpdateTask(StateSyncManager manager, int sequenceNumber,
                     ConfigState2 newMetaMetaData, ExperimentSpec newMetaData,
                     EventBatch previousResults, Set<Long> variantsForced,
                     ConfigState filterState) {
        this.manager = manager;
        this.sequenceNumber = sequenceNumber;
        this.newMetaMetaData = newMetaMetaData;
        this.newMetaData = newMetaData;
        this.previousResults = previousResults;
        this.variantsForced = variantsForced;
        this.filterState = filterState;
    }

    @Override
    public void run() {
        ConfigState2 currentState = manager.peekState();
        // If a more recent response arrived while waiting here, just bail.
        if (currentState == null || currentState.getSpec().getRevision() <= sequenceNumber) {
            manager.currentState.add(newMetaMetaData);
            manager.processEvent(
                    newMetaData,
                    previousResults,
                    newMetaMetaData,
                    variantsForced,
                    filterState.withRevision(sequenceNumber)
            );
        }
    }
}
