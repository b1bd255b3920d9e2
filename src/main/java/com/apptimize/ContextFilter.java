package com.apptimize;

/** Sees each config before it is applied and writes its variant ids to the device info. */
public class ContextFilter implements Consumer {
    private final StoreWriter deviceInfo;

    ContextFilter(StoreWriter deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void process(ConfigSpec spec, Runnable continuation) {
        if (spec instanceof ExperimentSpec) {
            java.util.Set<Long> ids = new java.util.LinkedHashSet<Long>();
            for (Experiment experiment : ((ExperimentSpec) spec).collectVariants()) {
                ids.add(experiment.getVariantId());
            }
            deviceInfo.write(ids);
        }
        continuation.run();
    }
}
